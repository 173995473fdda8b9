/*
 * Shows payment methods in a dialog and reports the chosen one to whoever set a callback. When its
 * view is created it injects itself through the application's component, binds to the presenter
 * and starts loading, which calls back into setPayments. A tap goes through the presenter and
 * router back to onPaymentTypeSelected, and then the router dismisses the dialog.
 */
package com.brilatix.miniappsdk.modules.payment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.miniappsdk.R
import com.brilatix.miniappsdk.entities.PaymentEntity
import com.brilatix.miniappsdk.modules.payment.adapter.PaymentMethodAdapter
import com.brilatix.miniappsdk.modules.payment.contract.PaymentMethodContract
import com.brilatix.miniappsdk.modules.payment.di.PaymentMethodComponentProvider
import com.brilatix.miniappsdk.modules.payment.presenter.PaymentMethodPresenter

import javax.inject.Inject

class PaymentMethodFragment
    : DialogFragment(),
    PaymentMethodContract.View {

    @Inject
    lateinit var presenter: PaymentMethodPresenter

    // Lazy, so the cast runs on first use in onViewCreated. The application must implement
    // PaymentMethodComponentProvider, or this throws ClassCastException.
    private val component by lazy {
        (requireActivity().applicationContext as PaymentMethodComponentProvider)
            .providePaymentsComponent(this)
    }

    @Inject
    lateinit var fontsProvider: FontsProvider

    // Null until setOnClick is called. If it is never set, a selection still dismisses the dialog
    // but reports nothing.
    private var onClick: ((PaymentEntity) -> Unit)? = null

    companion object {
        internal const val TAG = "PaymentMethodFragment"

        fun newInstance(): PaymentMethodFragment {
            return PaymentMethodFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val theme = R.style.Theme_AppCompat_Light_Dialog_Alert
        // setStyle has to run here, before the dialog is created, for the theme to apply.
        setStyle(STYLE_NORMAL, theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_payment_method, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection happens only here, so presenter and fontsProvider are uninitialised and throw
        // if used before the view exists.
        component.inject(this)
        presenter.bindView(this)
        presenter.loadPayments()
        fontsProvider.getBodyFont().applyToViews(requireView().findViewById(R.id.title))
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.unbindView()
    }

    override fun setPayments(payments: List<PaymentEntity>?) {
        // Each call builds a fresh adapter. requireView throws if no view exists at the time of
        // the call.
        val paymentMethodsListView : RecyclerView = requireView().findViewById(R.id.payment_methods_list)

        paymentMethodsListView.adapter = PaymentMethodAdapter(
            context = requireContext(),
            onClick = { payment -> presenter.onPaymentTypeSelected(payment) },
            fontsProvider = fontsProvider
        ).apply {
            submitList(payments)
        }
    }

    override fun onPaymentTypeSelected(payment: PaymentEntity) {
        onClick?.invoke(payment)
    }

    override fun setOnClick(onClick: (PaymentEntity) -> Unit) {
        this.onClick = onClick
    }
}
