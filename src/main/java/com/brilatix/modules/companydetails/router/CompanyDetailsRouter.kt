/*
 * Router that turns action URLs into a SimpleWebViewActivity launch and finishes the host
 * activity, both through the injected fragment.
 */
package com.brilatix.modules.companydetails.router

import androidx.core.os.bundleOf
import com.brilatix.modules.companydetails.contract.CompanyDetailsContract
import com.brilatix.modules.companydetails.view.CompanyDetailsFragment
import com.brilatix.modules.webview.simple.view.SimpleWebViewActivity

import javax.inject.Inject

class CompanyDetailsRouter @Inject constructor(
    private val companyDetailsFragment: CompanyDetailsFragment
) : CompanyDetailsContract.Router {

    override fun openAction(url: String) {
        // The URL goes into the bundle under the literal key shown; the fragment's activity is
        // null when it is not attached.
        SimpleWebViewActivity.navigate(
            companyDetailsFragment.activity,
            bundleOf("BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to url)
        )
    }

    override fun finish() {
        companyDetailsFragment.activity?.finish()
    }
}
