/*
 * Turns presenter decisions into fragment actions. A selection first goes to the fragment's
 * callback and then the dialog is dismissed, so the callback runs while the fragment is still
 * shown.
 */
package com.brilatix.miniappsdk.modules.payment.router

import com.brilatix.miniappsdk.entities.PaymentEntity
import com.brilatix.miniappsdk.modules.payment.contract.PaymentMethodContract
import com.brilatix.miniappsdk.modules.payment.view.PaymentMethodFragment

import javax.inject.Inject

internal class PaymentMethodRouter @Inject constructor(private val fragment: PaymentMethodFragment) :
    PaymentMethodContract.Router {

    override fun finish() {
        fragment.dismiss()
    }

    override fun onPaymentTypeSelected(payment: PaymentEntity) {
        fragment.onPaymentTypeSelected(payment)
        finish()
    }
}
