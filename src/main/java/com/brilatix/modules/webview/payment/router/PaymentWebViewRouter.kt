/*
 * Carries out the payment screen's navigation through the injected fragment. finish ends the
 * hosting activity and does nothing when the fragment has no activity.
 */
package com.brilatix.modules.webview.payment.router

import com.brilatix.modules.webview.payment.contract.PaymentWebViewContract
import com.brilatix.modules.webview.payment.view.PaymentWebViewFragment

import javax.inject.Inject

class PaymentWebViewRouter @Inject constructor(
    private val fragment: PaymentWebViewFragment,
) : PaymentWebViewContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }

    override fun openWebPage() {

    }
}
