/*
 * Shows a dialog with a close action and a proceed action. Proceed first dismisses the dialog and
 * then runs a callback that the caller sets. An optional color, passed through newInstance, gives
 * the proceed button a ripple background.
 */
package com.brilatix.modules.email.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.brilatix.R
import com.brilatix.utils.extensions.getRippleDrawable

class GuestProcessDialog : DialogFragment() {

    companion object {
        private const val PRIMARY_COLOR = "primaryColor"

        /**
         * The color goes into the fragment arguments rather than a field, so it is read back from
         * the bundle each time it is needed.
         */
        fun newInstance(primaryColor: Int) = GuestProcessDialog().apply {
            arguments = bundleOf(PRIMARY_COLOR to primaryColor)
        }
    }

    /**
     * Set by the caller after creation. While it is null, proceed only dismisses.
     */
    var proceedCallback: (() -> Unit)? = null

    /**
     * Int.MIN_VALUE means "no color": it is returned when there are no arguments or when the key
     * is absent.
     */
    private fun getPrimaryColor(): Int = arguments?.getInt(PRIMARY_COLOR, Int.MIN_VALUE)
        ?: Int.MIN_VALUE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FarmsDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_guest_process_dialog, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
    }

    private fun setListeners() {
        requireView().findViewById<TextView>(R.id.close)?.setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.proceed)?.apply {
            // The default background is kept unless a real color was supplied.
            if (getPrimaryColor() != Int.MIN_VALUE) background = requireContext().getRippleDrawable(getPrimaryColor())
            setOnClickListener {
                // The dialog is dismissed before the callback runs, so the callback acts with the
                // dialog already closing.
                dismiss()
                proceedCallback?.invoke()
            }
        }
    }

}
