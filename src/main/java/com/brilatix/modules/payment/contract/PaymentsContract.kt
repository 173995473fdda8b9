/*
 * Defines the payment-card screen contract: the presenter takes user actions, reports results to
 * the view by card id, and asks the router to open a page for adding a card.
 */
package com.brilatix.modules.payment.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.payment.PaymentCardEntity

interface PaymentsContract {

    interface View : BaseView {
        /**
         * The default id is sent with the list so the view can mark the default card.
         */
        fun setPayments(payments: List<PaymentCardEntity>, defaultPaymentId: Long)
        fun onPaymentSelected(id: Long)
        fun onPaymentDeleted(it: Long)
    }

    interface Presenter : BasePresenter {
        fun loadPayments()
        fun addNewPayment()
        fun setDefaultPayment(id: Long)
        fun deletePayment(id: Long)
    }

    interface Router : BaseRouter {
        fun addNewPayment(url: String, title: String, script: String?)
    }
}
