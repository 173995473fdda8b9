/*
 * Carries out the payments screen's navigation: closing the hosting activity, or opening the
 * payment web view with a bundle that holds the URL, the optional script and the toolbar title,
 * each under a literal string key.
 */
package com.brilatix.modules.payment.router

import androidx.core.os.bundleOf
import com.brilatix.modules.payment.contract.PaymentsContract
import com.brilatix.modules.payment.view.PaymentsFragment
import com.brilatix.modules.webview.payment.view.PaymentWebViewActivity
import javax.inject.Inject

class PaymentsRouter @Inject constructor(private val fragment: PaymentsFragment) : PaymentsContract.Router {

    override fun finish() {
        // Does nothing when the fragment is not attached to an activity.
        fragment.activity?.finish()
    }

    override fun addNewPayment(url: String, title: String, script: String?) {
        PaymentWebViewActivity.navigate(
            fragment.activity,
            bundleOf(
                "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to url,
                "BaseWebViewFragment.ARGUMENT_SCRIPT_TO_LOAD" to script,
                "com.brilatix.modules.webview.simple.SimpleWebViewFragment.ARGUMENT_TOOLBAR_TITLE" to title
            )
        )
    }
}
