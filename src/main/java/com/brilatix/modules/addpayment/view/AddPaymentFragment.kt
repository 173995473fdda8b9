package com.brilatix.modules.addpayment.view

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.payment.PaymentEntity
import com.brilatix.modules.addpayment.contract.AddPaymentContract
import com.brilatix.modules.addpayment.di.AddPaymentComponent
import com.brilatix.modules.addpayment.di.DaggerAddPaymentComponent
import com.brilatix.modules.addpayment.presenter.AddPaymentPresenter

/**
 * Form for a new card. Save validates the fields and either hands a PaymentEntity to the presenter
 * or shows the invalid-input dialog.
 */
class AddPaymentFragment : BaseToolbarFragment<AddPaymentPresenter, AddPaymentContract.View>(),
    AddPaymentContract.View {

    companion object {
        /**
         * Limits apply after non-digits are stripped: at least 12 card digits, and exactly 4
         * expiry digits (MMYY) with a month from 1 to 12.
         */
        private const val MIN_CARD_NUMBER_LENGTH = 12
        private const val EXPIRY_LENGTH = 4
        private const val LAST_FOUR = 4
        private const val MAX_MONTH = 12

        fun getInstance() = AddPaymentFragment()
    }

    override val toolbarId: Int = com.wilson3101.R.id.toolbar
    override val layoutId = R.layout.fragment_add_payment

    private val component: AddPaymentComponent by lazy {
        // Throws when detached or when the application is not HqoApplication.
        DaggerAddPaymentComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    override fun getViewForBind(): AddPaymentContract.View = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.add_payment_save).setOnClickListener {
            // Invalid input shows the dialog and returns, so the presenter gets nothing.
            presenter.addNewPayment(readPayment() ?: return@setOnClickListener showDialog())
        }
    }

    /**
     * Null when the number is too short or the expiry is not four digits with a month of 01-12.
     */
    private fun readPayment(): PaymentEntity? {
        // "4111 1111-1111" becomes "411111111111", 12 digits, which is just enough.
        val number = text(R.id.add_payment_number).filter { it.isDigit() }
        val expiryDigits = text(R.id.add_payment_expiry).filter { it.isDigit() }
        if (number.length < MIN_CARD_NUMBER_LENGTH || expiryDigits.length != EXPIRY_LENGTH) return null
        // "1225" becomes "12/25".
        val (month, year) = AddPaymentFragmentOnViewCreatedClosure2(expiryDigits).split("/")
        // "0925" passes as month 9. "0025" and "1325" are rejected. Only the month is
        // range-checked.
        if (month.toInt() !in 1..MAX_MONTH) return null
        // The brand comes from the first digit alone. Anything other than 4 or 5 is a plain
        // "Card".
        val brand = when (number.first()) {
            '4' -> "Visa"
            '5' -> "Mastercard"
            else -> "Card"
        }
        // Only the last four digits leave this method, and the CVC field is never read. A blank
        // name is stored as null.
        return PaymentEntity(System.currentTimeMillis()).copy(
            paymentMethodType = "card",
            paymentMethodName = text(R.id.add_payment_name).trim().ifEmpty { null },
            cardBrand = brand,
            cardLastFour = number.takeLast(LAST_FOUR),
            cardExpMonth = month,
            cardExpYear = year
        )
    }

    /**
     * Needs a view, and the id must belong to an EditText.
     */
    private fun text(id: Int) = requireView().findViewById<EditText>(id).text.toString()

    private fun showDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.add_payment_invalid)
            .setNegativeButton(R.string.add_payment_back, AddPaymentFragmentShowDialogBackClosure2)
            .show()
    }

    override fun goToPayments() {
        // Goes back when the back handling consumes it; otherwise the whole activity closes.
        if (!handleBackButtonClick()) {
            requireActivity().finish()
        }
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.titleFont, requireView().findViewById(R.id.add_payment_title))
        applyToViews(
            fontsProvider.bodyRegularFont,
            requireView().findViewById(R.id.add_payment_name),
            requireView().findViewById(R.id.add_payment_number),
            requireView().findViewById(R.id.add_payment_expiry),
            requireView().findViewById(R.id.add_payment_cvc),
            requireView().findViewById(R.id.add_payment_save)
        )
    }

    override fun applyColors() {
        setColorToViews(colorsProvider.defaultTextColor, requireView().findViewById(R.id.add_payment_title))
        setBackIconColorId(colorsProvider.defaultTextColor)
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * No keys: this screen takes its texts from string resources.
     */
    override fun getLocalizationKeys(): List<String> = emptyList()

    override fun setLocalization(texts: Map<String, String>) {}
}
