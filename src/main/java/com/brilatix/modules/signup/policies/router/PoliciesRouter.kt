/*
 * Carries out the presenter's navigation requests through the injected PoliciesFragment. It pushes
 * the congrats screen onto the back stack, launches the simple web view activity with a URL
 * bundle, or finishes the hosting activity.
 */
package com.brilatix.modules.signup.policies.router

import androidx.core.os.bundleOf
import com.brilatix.modules.signup.congrats.view.CongratsFragment
import com.brilatix.modules.signup.policies.contract.PoliciesContract
import com.brilatix.modules.signup.policies.view.PoliciesFragment
import com.brilatix.modules.webview.simple.view.SimpleWebViewActivity
import javax.inject.Inject

class PoliciesRouter @Inject constructor(
    private val fragment: PoliciesFragment
) : PoliciesContract.Router {

    override fun goToFinishSignUpScreen() {
        fragment.navigateToFragment(CongratsFragment.newInstance(), addToBackStack = true)
    }

    override fun openUrl(url: String, title: String?) {
        val toolbarTitle =
            "com.brilatix.modules.webview.simple.SimpleWebViewFragment.ARGUMENT_TOOLBAR_TITLE" to title
        val urlToLoad = "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to url
        val needDefaultScript = "BaseWebViewFragment.ARGUMENT_NEED_DEFAULT_SCRIPT" to false
        // The bundle keys are literal strings, so the web view screens must read them with exactly
        // this spelling. The default script is switched off.
        val arguments = bundleOf(urlToLoad, toolbarTitle, needDefaultScript)

        SimpleWebViewActivity.navigate(fragment.requireContext(), arguments)
    }

    override fun finish() {
        // Does nothing when the fragment is detached and activity is null.
        fragment.activity?.finish()
    }
}
