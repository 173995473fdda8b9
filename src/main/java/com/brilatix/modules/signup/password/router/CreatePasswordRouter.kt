/*
 * Turns presenter navigation requests into actions on the injected fragment: pushing the congrats
 * or verify fragment onto the back stack, starting a web view activity, or finishing the host
 * activity.
 */
package com.brilatix.modules.signup.password.router

import androidx.core.os.bundleOf
import com.brilatix.modules.signup.congrats.view.CongratsFragment
import com.brilatix.modules.signup.password.contract.CreatePasswordContract
import com.brilatix.modules.signup.password.view.CreatePasswordFragment
import com.brilatix.modules.signup.verify.view.VerifyAccountFragment
import com.brilatix.modules.webview.simple.view.SimpleWebViewActivity
import javax.inject.Inject

/**
 * Router for the [CreatePasswordFragment]
 */
class CreatePasswordRouter @Inject constructor(
    private val fragment: CreatePasswordFragment,
) : CreatePasswordContract.Router {

    override fun goToFinishSignUpScreen() {
        fragment.navigateToFragment(CongratsFragment.newInstance(), addToBackStack = true)
    }

    override fun goToVerifyAccountScreen() {
        fragment.navigateToFragment(VerifyAccountFragment.newInstance(), addToBackStack = true)
    }

    override fun openUrl(url: String, title: String?) {
        // requireContext throws if the fragment is not attached; the bundle uses literal string
        // keys, the title may be null and the default-script flag is false.
        SimpleWebViewActivity.navigate(fragment.requireContext(), bundleOf(
            "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to url,
            "com.brilatix.modules.webview.simple.SimpleWebViewFragment.ARGUMENT_TOOLBAR_TITLE" to title,
            "BaseWebViewFragment.ARGUMENT_NEED_DEFAULT_SCRIPT" to false
        ))
    }

    override fun finish() {
        // Does nothing when the fragment has no host activity.
        fragment.activity?.finish()
    }

}
