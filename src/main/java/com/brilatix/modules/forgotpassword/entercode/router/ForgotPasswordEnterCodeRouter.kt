/*
 * Carries out this step's navigation through the fragment that the Dagger component binds into it.
 */
package com.brilatix.modules.forgotpassword.entercode.router

import com.brilatix.core.modules.view.fragments.FragmentNavigator
import com.brilatix.modules.forgotpassword.entercode.contract.ForgotPasswordEnterCodeContract
import com.brilatix.modules.forgotpassword.entercode.view.ForgotPasswordEnterCodeFragment
import com.brilatix.modules.forgotpassword.password.view.ResetPasswordFragment
import javax.inject.Inject

class ForgotPasswordEnterCodeRouter @Inject constructor(private val fragment: ForgotPasswordEnterCodeFragment) : ForgotPasswordEnterCodeContract.Router {
    override fun navigateToPasswordScreen(email: String, code: Int) {
        // Adding to the back stack lets back return from the reset screen to code entry.
        fragment.navigateToFragment(ResetPasswordFragment.newInstance(email, code), addToBackStack = true)
    }

    override fun finish() {
        // Nothing happens when the fragment is already detached.
        fragment.activity?.finish()
    }

}
