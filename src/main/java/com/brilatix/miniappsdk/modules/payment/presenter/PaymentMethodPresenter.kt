/*
 * Reads the payment methods from a bundled asset file, parses them with Moshi into API models,
 * maps them to domain entities and hands them to the bound view. A selection is passed straight to
 * the router. The view must be bound before loadPayments runs, or the result is dropped.
 */
package com.brilatix.miniappsdk.modules.payment.presenter

import android.content.Context

import com.brilatix.miniappsdk.data.api.entities.Payment
import com.brilatix.miniappsdk.entities.PaymentEntity
import com.brilatix.miniappsdk.modules.payment.contract.PaymentMethodContract
import com.brilatix.miniappsdk.services.PaymentMethodRepository
import com.brilatix.miniappsdk.utils.extensions.loadJSONFromAssets
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import javax.inject.Inject

class PaymentMethodPresenter @Inject constructor(
    private val context: Context,
    private val router: PaymentMethodContract.Router,
    private val paymentsRepository: PaymentMethodRepository
) : PaymentMethodContract.Presenter {

    companion object {
        private const val PAYMENTS_FILE_NAME = "payment_methods.json"
    }

    private var view: PaymentMethodContract.View? = null

    fun bindView(view: PaymentMethodContract.View) {
        this.view = view
    }

    fun unbindView() {
        this.view = null
    }

    /**
     * Runs synchronously on the caller's thread. If the asset loader returns null, the null passes
     * through to setPayments(null). Malformed JSON makes Moshi throw out of this method.
     */
    override fun loadPayments() {
        val jsonPaymentTypes = context.loadJSONFromAssets(PAYMENTS_FILE_NAME)

        val paymentsDTO = jsonPaymentTypes?.let {
            val moshi = Moshi.Builder().build()
            val type = Types.newParameterizedType(List::class.java, Payment::class.java)
            val paymentTypeAdapter: JsonAdapter<List<Payment>> = moshi.adapter(type)

            paymentTypeAdapter.fromJson(jsonPaymentTypes)
        }

        handleLoadedPayments(paymentsDTO?.map {
            it.toDomainEntity()
        })
    }

    override fun onPaymentTypeSelected(payment: PaymentEntity) {
        router.onPaymentTypeSelected(payment)
    }

    private fun handleLoadedPayments(payments: List<PaymentEntity>?) {
        view?.setPayments(payments)
    }
}
