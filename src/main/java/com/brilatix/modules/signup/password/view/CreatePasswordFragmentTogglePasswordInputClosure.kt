/*
 * A shared, stateless click listener whose onClick runs the Embrace pre-click hook and then
 * delegates to a private handler with an empty body.
 */
package com.brilatix.modules.signup.password.view

import android.view.View
import io.embrace.android.embracesdk.ViewSwazzledHooks

// Click listener that does nothing besides reporting the click to Embrace.
internal object CreatePasswordFragmentTogglePasswordInputClosure : View.OnClickListener {
    /**
     * Fixed identifier that onClick compares with getClassId() to pick its branch.
     */
    private const val classId: Long = 3882609403L
    fun getClassId(): Long = classId

    override fun onClick(view: View?) {
        if (getClassId() != classId) {
            onClickSwazzle(view)
        } else {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, view)
            onClickSwazzle(view)
        }
    }

    private fun onClickSwazzle(view: View?) {}
}
