/*
 * Carries out the office capacity screen's navigation through the one injected fragment. Creating
 * a request swaps in the create fragment, opening a link starts a web view activity with an
 * argument bundle, and finishing closes the host activity. The fragment must be attached when any
 * of these run, because requireContext and requireActivity throw otherwise.
 */
package com.brilatix.modules.officecapacitynative.router

import androidx.core.os.bundleOf
import com.brilatix.modules.officecapacitynative.contract.OfficeCapacityContract
import com.brilatix.modules.officecapacitynative.create.view.OfficeCapacityCreateFragment
import com.brilatix.modules.officecapacitynative.view.OfficeCapacityFragment
import com.brilatix.modules.webview.simple.view.SimpleWebViewActivity
import java.util.Date
import javax.inject.Inject

class OfficeCapacityRouter @Inject constructor(
    private val fragment: OfficeCapacityFragment
): OfficeCapacityContract.Router {
    override fun goToCreateRequest(toolbarTitle: String?, date: Date) {
        // Kept on the back stack: the create screen pops itself after a request is sent, and this
        // screen then reloads its list.
        fragment.navigateToFragment(OfficeCapacityCreateFragment.newInstance(toolbarTitle, date), addToBackStack = true)
    }

    override fun openUrl(url: String, title: String?) {
        // The argument keys are plain string literals, so a misspelt key is not caught at compile
        // time; the default script is switched off for these pages.
        SimpleWebViewActivity.navigate(
            fragment.requireContext(), bundleOf(
                "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to url,
                "com.brilatix.modules.webview.simple.SimpleWebViewFragment.ARGUMENT_TOOLBAR_TITLE" to title,
                "BaseWebViewFragment.ARGUMENT_NEED_DEFAULT_SCRIPT" to false
            )
        )
    }

    /**
     * This closes the whole host activity, not only the current fragment.
     */
    override fun finish() {
        fragment.requireActivity().finish()
    }
}
