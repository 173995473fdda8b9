package com.brilatix.modules.updatepassword.view

import android.view.View

/**
 * A shared singleton listener; every view it is set on swallows clicks and does nothing.
 */
internal object UpdatePasswordFragmentTogglePasswordInputClosure : View.OnClickListener {
    override fun onClick(v: View?) {
        // Click is consumed without any action.
    }
}
