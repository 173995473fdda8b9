/*
 * Declares the roles of the add-payment screen: the presenter takes a payment to save and then
 * tells the view to go to the payments.
 */
package com.brilatix.modules.addpayment.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.payment.PaymentEntity

interface AddPaymentContract {
    interface View : BaseView {
        fun goToPayments()
    }

    interface Presenter : BasePresenter {
        fun addNewPayment(paymentEntity: PaymentEntity?)
    }

    interface Router : BaseRouter
}
