/*
 * Saves a payment through PaymentsRepository and sends the bound view to goToPayments on success,
 * while errors are only logged with Timber. A result that arrives after unbindView finds a null
 * view and is dropped.
 */
package com.brilatix.modules.addpayment.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.payment.PaymentEntity
import com.brilatix.modules.addpayment.contract.AddPaymentContract
import com.brilatix.services.PaymentsRepository

import javax.inject.Inject

import timber.log.Timber

class AddPaymentPresenter @Inject constructor(
    private val router: AddPaymentContract.Router,
    private val paymentsRepository: PaymentsRepository
)  : AddPaymentContract.Presenter {

    private var view: AddPaymentContract.View? = null

    override fun addNewPayment(paymentEntity: PaymentEntity?) {
        // A null entity is skipped entirely: nothing is inserted and the view is not told
        // anything.
        paymentEntity?.let {
            paymentsRepository.insertPayment(it)
                .subscribe({ view?.goToPayments() }, Timber::e)
        }
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The unchecked cast throws if the bound view is not an AddPaymentContract.View.
        this.view = view as AddPaymentContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun loadLocalization(keys: List<String>?) {
    }

    override fun onViewCreated() {
    }
}
