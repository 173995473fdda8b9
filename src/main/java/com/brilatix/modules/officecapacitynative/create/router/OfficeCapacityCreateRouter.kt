/*
 * Handles navigation for the office capacity create screen through its fragment: it opens links in
 * a separate web view screen or closes the host activity. Both calls need the fragment attached,
 * because requireContext and requireActivity throw otherwise.
 */
package com.brilatix.modules.officecapacitynative.create.router

import androidx.core.os.bundleOf

import com.brilatix.modules.officecapacitynative.create.contract.OfficeCapacityCreateContract
import com.brilatix.modules.officecapacitynative.create.view.OfficeCapacityCreateFragment
import com.brilatix.modules.webview.simple.view.SimpleWebViewActivity

import javax.inject.Inject

class OfficeCapacityCreateRouter @Inject constructor(
    private val fragment: OfficeCapacityCreateFragment
) : OfficeCapacityCreateContract.Router {

    override fun openUrl(url: String, title: String?) {
        // The argument keys are plain strings, so they must match what the web view screen reads.
        // The title may be null, and the default script stays off.
        SimpleWebViewActivity.navigate(
            fragment.requireContext(),
            bundleOf(
                "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to url,
                "com.brilatix.modules.webview.simple.SimpleWebViewFragment.ARGUMENT_TOOLBAR_TITLE" to title,
                "BaseWebViewFragment.ARGUMENT_NEED_DEFAULT_SCRIPT" to false
            )
        )
    }

    /**
     * This closes the whole host activity, not just this fragment.
     */
    override fun finish() = fragment.requireActivity().finish()
}
