/*
 * Router bound to the hosting fragment; finish closes that fragment's activity and does nothing
 * when the fragment is not attached.
 */
package com.brilatix.modules.webview.sso.router

import com.brilatix.modules.webview.sso.contract.SsoWebViewContract
import com.brilatix.modules.webview.sso.view.SsoWebViewFragment

import javax.inject.Inject

class SsoWebViewRouter @Inject constructor(private val fragment: SsoWebViewFragment) :
    SsoWebViewContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }

    override fun openWebPage() {
    }
}
