/*
 * Handles navigation from the amenity details fragment. It opens action URLs in a simple web view
 * activity and finishes the hosting activity.
 */
package com.brilatix.modules.amenitydetails.router

import androidx.core.os.bundleOf
import com.brilatix.modules.amenitydetails.contract.AmenityDetailsContract
import com.brilatix.modules.amenitydetails.view.AmenityDetailsFragment
import com.brilatix.modules.webview.simple.view.SimpleWebViewActivity

import javax.inject.Inject

class AmenityDetailsRouter
@Inject
constructor(
    private val fragment: AmenityDetailsFragment): AmenityDetailsContract.Router {

    override fun openAction(url: String) {
        SimpleWebViewActivity.navigate(fragment.activity, bundleOf(
            "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to url,
            "BaseWebViewFragment.ARGUMENT_NEED_DEFAULT_SCRIPT" to !url.contains("revel")
        ))
    }

    override fun finish() {
        fragment.activity?.finish()
    }
}
