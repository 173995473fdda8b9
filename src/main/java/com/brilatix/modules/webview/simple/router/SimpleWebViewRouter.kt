/*
 * Routes from the injected fragment. finish closes the host activity and does nothing when the
 * fragment has no activity, while openWebPage has an empty body.
 */
package com.brilatix.modules.webview.simple.router

import com.brilatix.modules.webview.simple.contract.SimpleWebViewContract
import com.brilatix.modules.webview.simple.view.SimpleWebViewFragment
import javax.inject.Inject

class SimpleWebViewRouter @Inject constructor(
    private val fragment: SimpleWebViewFragment
) : SimpleWebViewContract.Router {

    override fun finish() {
        activity?.finish()
    }

    override fun openWebPage() {}

    private val activity
        get() = fragment.activity
}
