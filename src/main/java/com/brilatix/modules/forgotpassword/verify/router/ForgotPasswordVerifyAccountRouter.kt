/*
 * Turns the presenter's navigation requests into actions on the fragment: finishing its activity,
 * or opening the enter-code step with the email.
 */
package com.brilatix.modules.forgotpassword.verify.router

import com.brilatix.modules.forgotpassword.entercode.view.ForgotPasswordEnterCodeFragment
import com.brilatix.modules.forgotpassword.verify.contract.ForgotPasswordVerifyAccountContract
import com.brilatix.modules.forgotpassword.verify.view.ForgotPasswordVerifyAccountFragment
import javax.inject.Inject

class ForgotPasswordVerifyAccountRouter @Inject constructor(
    private val fragment: ForgotPasswordVerifyAccountFragment
): ForgotPasswordVerifyAccountContract.Router {

    override fun finish() {
        // Does nothing when the fragment is detached and has no activity.
        fragment.activity?.finish()
    }

    override fun navigateToEnterCode(email: String) {
        // The new fragment gets the same email, and addToBackStack is requested so that this step
        // sits beneath it.
        fragment.navigateToFragment(
            ForgotPasswordEnterCodeFragment.newInstance(email),
            addToBackStack = true
        )
    }
}
