/*
 * Shows the user's saved payment cards and passes taps to the presenter, which reports results
 * back through the view methods. The Dagger component is built lazily from the application's
 * component and injects this fragment. onViewCreated attaches the adapter, and each onResume asks
 * the presenter to reload payments. setPayments adds a trailing add-card entry and drops repeated
 * card endings before giving the list to the adapter.
 */
package com.brilatix.modules.payment.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.modules.payment.adapter.PaymentsAdapter
import com.brilatix.modules.payment.contract.PaymentsContract
import com.brilatix.modules.payment.di.DaggerPaymentsComponent
import com.brilatix.modules.payment.di.PaymentsComponent
import com.brilatix.modules.payment.presenter.PaymentsPresenter

class PaymentsFragment : BaseToolbarFragment<PaymentsPresenter, PaymentsContract.View>(), PaymentsContract.View {

    companion object {
        fun newInstance(): PaymentsFragment {
            return PaymentsFragment()
        }
    }

    /**
     * Built on first access, so it needs the fragment attached, since it casts the activity's
     * application to HqoApplication.
     */
    private val component: PaymentsComponent by lazy {
        DaggerPaymentsComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    private val paymentsAdapter: PaymentsAdapter by lazy {
        // The first callback handles row taps: the add-card row starts a new payment, and any
        // other row with an id becomes the default. The second callback deletes by id. Rows with a
        // null payment or id are ignored.
        PaymentsAdapter({ payment, isAddingPayment ->
            if (isAddingPayment) {
                presenter.addNewPayment()
            } else {
                payment?.id?.let { presenter.setDefaultPayment(it)  }
            }
        }, {
            payment -> payment?.id?.let { presenter.deletePayment(it)  }
        }, fontsProvider)
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind() = this

    /**
     * These keys are requested, and setLocalization reads each text back by the same key.
     */
    override fun getLocalizationKeys() = listOf("Profile", "nav_left_Payment")

    override fun setLocalization(texts: Map<String, String>) {
        requireView().findViewById<TextView>(R.id.previous_screen_name)?.text = texts["Profile"]
        requireView().findViewById<TextView>(R.id.title)?.text = texts["nav_left_Payment"]
    }

    override val layoutId: Int
        get() = R.layout.fragment_payments

    override fun applyFonts() {
        requireView()?.apply {
            applyToViews(fontsProvider.bodyBoldFont,  findViewById(R.id.title))
            applyToViews(fontsProvider.bodyRegularFont,  findViewById(R.id.previous_screen_name) )
        }
    }

    override fun applyColors() {
        requireView()?.apply {
            setColorToViews(colorsProvider.defaultTextColor, findViewById(R.id.title), findViewById(R.id.previous_screen_name))
            setBackIconColorId(colorsProvider.defaultTextColor)
        }
    }

    override val toolbarId get() = com.wilson3101.R.id.toolbar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBarColor(ContextCompat.getColor(requireContext(), android.R.color.white))
        setDarkSystemBar(true)
        requireView().findViewById<RecyclerView>(R.id.payment_methods_list)?.adapter = paymentsAdapter
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the card web view reloads the list.
        presenter.loadPayments()
    }

    override fun setPayments(payments: List<PaymentCardEntity>, defaultPaymentId: Long) {
        val list = mutableListOf<PaymentCardEntity>()
        payments?.let { list.addAll(it) }
        // Add new payment object to add a new card to UI list
        list.add(PaymentCardEntity(Long.MIN_VALUE))
        // Keeps the first entry for each cardLastFour. For example, cards A (1234), B (1234) and C
        // (5678) give A and C, then the placeholder if its value differs from theirs.
        val set = HashSet<String?>()
        val uniquePayments: MutableList<PaymentCardEntity> = mutableListOf()
        for (payment in list) {
            if (set.add(payment.cardLastFour)) {
                uniquePayments.add(payment)
            }
        }
        paymentsAdapter.submitList(uniquePayments.toMutableList())
        paymentsAdapter.setDefaultPayment(defaultPaymentId)
    }

    /**
     * Moves only the adapter's default marker and does not reload the list.
     */
    override fun onPaymentSelected(paymentId: Long) {
        paymentsAdapter.setDefaultPayment(paymentId)
    }

    override fun onPaymentDeleted(paymentId: Long) {
        paymentsAdapter.deleteById(paymentId)
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }
}
