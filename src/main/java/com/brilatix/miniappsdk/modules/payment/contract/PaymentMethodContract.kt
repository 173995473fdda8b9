/*
 * Defines the payment method picker's roles: the presenter loads payments and receives selections,
 * the view shows the list and holds a callback, and the router closes.
 */
package com.brilatix.miniappsdk.modules.payment.contract

import com.brilatix.miniappsdk.entities.PaymentEntity

interface PaymentMethodContract {

    interface Presenter {
        fun loadPayments()
        fun onPaymentTypeSelected(payment: PaymentEntity)
    }

    interface View {
        fun setPayments(payments: List<PaymentEntity>?)
        fun onPaymentTypeSelected(payment: PaymentEntity)
        fun setOnClick(onClick: (PaymentEntity) -> Unit)
    }

    interface Router {
        fun onPaymentTypeSelected(payment: PaymentEntity)
        fun finish()
    }
}
