/*
 * Routes the SDK web view screen: finish closes the activity hosting the fragment, if one is
 * attached, and openWebPage does nothing.
 */
package com.brilatix.modules.webview.sdk.router

import com.brilatix.modules.webview.sdk.contract.SdkWebViewContract
import com.brilatix.modules.webview.sdk.view.SdkWebViewFragment
import javax.inject.Inject

class SdkWebViewRouter @Inject constructor(private val fragment: SdkWebViewFragment) :
    SdkWebViewContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }

    override fun openWebPage() = Unit
}
