/*
 * Callbacks a container implements to receive events from its CodeEditText cells.
 */
package com.brilatix.views.code

import android.view.View

interface CodeInputParent {
    fun focusChange(view: View?)
    fun onKeyPressed(view: CodeEditText)
    fun onDeletePressed(view: CodeEditText)
    fun setFocus()
}
