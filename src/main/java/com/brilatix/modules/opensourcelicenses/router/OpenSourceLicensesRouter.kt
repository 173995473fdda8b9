/*
 * Opens a license's web page and closes the licenses screen on behalf of the licenses fragment.
 * Both actions go through the injected fragment, so `openLicenseItem` needs it attached, because
 * `requireContext` throws otherwise.
 */
package com.brilatix.modules.opensourcelicenses.router

import androidx.core.os.bundleOf
import com.brilatix.R
import com.brilatix.entities.opensourcelicense.OpenSourceLicenseEntity
import com.brilatix.modules.opensourcelicenses.contract.OpenSourceLicensesContract
import com.brilatix.modules.opensourcelicenses.view.OpenSourceLicensesFragment
import com.brilatix.modules.webview.simple.view.SimpleWebViewActivity
import javax.inject.Inject

class OpenSourceLicensesRouter @Inject constructor(
    private val fragment: OpenSourceLicensesFragment
) : OpenSourceLicensesContract.Router {

    override fun openLicenseItem(item: OpenSourceLicenseEntity) {
        SimpleWebViewActivity.navigate(
            fragment.requireContext(),
            bundleOf(
                "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to item.licenses?.firstOrNull()?.licenseUrl?.replace(
                    HTTP_PREFIX,
                    HTTPS_PREFIX
                ),
                "com.brilatix.modules.webview.simple.SimpleWebViewFragment.ARGUMENT_TOOLBAR_TITLE" to fragment.requireContext().getString(R.string.open_source_item_title, item.project, item.version),
                "BaseWebViewFragment.ARGUMENT_NEED_DEFAULT_SCRIPT" to false
            )
        )
    }

    override fun finish() {
        // When the fragment is detached, `activity` is null and nothing happens.
        fragment.activity?.finish()
    }

    companion object {
        private const val HTTP_PREFIX = "http://"
        private const val HTTPS_PREFIX = "https://"
    }
}
