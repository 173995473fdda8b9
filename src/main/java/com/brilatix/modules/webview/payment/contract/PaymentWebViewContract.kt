/*
 * Groups the payment web screen's view, presenter and router roles, each built on the shared
 * web-view or router base.
 */
package com.brilatix.modules.webview.payment.contract

import com.brilatix.app.data.payments.entities.PaymentCardScript
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.webview.contract.BaseWebViewContract

class PaymentWebViewContract {

    interface View : BaseWebViewContract.View {
    }

    interface Presenter : BaseWebViewContract.Presenter {
        /**
         * Receives card data the payment page sends to the app.
         */
        fun savePaymentCard(card: PaymentCardScript)
    }

    interface Router : BaseRouter {
        fun openWebPage()
    }
}
