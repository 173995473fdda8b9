package com.brilatix.utils

import android.view.View
import android.widget.AdapterView

/**
 * An [AdapterView.OnItemSelectedListener] whose callbacks do nothing unless overridden.
 */
interface OnItemSelectedListenerAdapter : AdapterView.OnItemSelectedListener {

    /**
     * Implementers override only the callback they need. Both defaults are empty.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {}

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
