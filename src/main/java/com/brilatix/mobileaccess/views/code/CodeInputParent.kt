/*
 * Callbacks a container of CodeEditText cells implements to receive their digit, delete, focus and
 * click events.
 */
package com.brilatix.mobileaccess.views.code

import android.view.View

interface CodeInputParent {
    fun onKeyPressed(viewToFocus: CodeEditText?)
    fun onDeletePressed(viewToFocus: CodeEditText?)
    fun focusChange(v: View?)
    fun setFocus()
}
