/*
 * Carries out the reset-password screen's navigation through the injected fragment. It pushes the
 * congratulations fragment onto the back stack, opens a URL in a web-view activity, or closes the
 * host activity.
 */
package com.brilatix.modules.forgotpassword.password.router

import androidx.core.os.bundleOf
import com.brilatix.modules.forgotpassword.password.contract.ResetPasswordContract
import com.brilatix.modules.forgotpassword.password.view.ResetPasswordFragment
import com.brilatix.modules.signup.congrats.view.CongratsFragment
import com.brilatix.modules.webview.simple.view.SimpleWebViewActivity
import javax.inject.Inject

class ResetPasswordRouter @Inject constructor(private val fragment: ResetPasswordFragment) : ResetPasswordContract.Router {

    override fun goToCongratsScreen() {
        fragment.navigateToFragment(CongratsFragment.newInstance(), addToBackStack = true)
    }

    override fun openUrl(url: String) {
        SimpleWebViewActivity.navigate(fragment.activity, bundleOf("BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to url))
    }

    override fun finish() {
        // activity is null when the fragment is detached, and then nothing is finished.
        fragment.activity?.finish()
    }
}
