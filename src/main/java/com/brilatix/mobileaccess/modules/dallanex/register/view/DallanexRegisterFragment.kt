/*
 * Shows the registration screen and implements the view calls the presenter makes, plus the
 * card-screen call of the card communicator. Its subcomponent comes from the application context
 * and injects the presenter. The submit button hands control to the presenter, which reads the
 * phone number back through the phoneNumber property. Result screens, the PIN and card fragments,
 * are swapped into the child container, while the registration form itself is only made visible
 * when the presenter asks for it.
 */
package com.brilatix.mobileaccess.modules.dallanex.register.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.modules.dallanex.card.view.DallanexCardFragment
import com.brilatix.mobileaccess.modules.dallanex.pin.DallanexCardCommunicator
import com.brilatix.mobileaccess.modules.dallanex.pin.view.DallanexPinFragment
import com.brilatix.mobileaccess.modules.dallanex.register.contract.DallanexRegisterContract
import com.brilatix.mobileaccess.modules.dallanex.register.di.DallanexRegisterComponent
import com.brilatix.mobileaccess.modules.dallanex.register.di.DallanexRegisterComponentProvider
import com.brilatix.mobileaccess.modules.dallanex.register.presenter.DallanexRegisterPresenter

/**
 * Also implements DallanexCardCommunicator, so showCardFragment is part of that contract and not the
 * register view.
 */
class DallanexRegisterFragment : BaseToolbarFragment<DallanexRegisterPresenter, DallanexRegisterContract.View>(),
    DallanexRegisterContract.View, DallanexCardCommunicator {

    companion object {

        fun newInstance() = DallanexRegisterFragment()
    }

    override val layoutId: Int = R.layout.fragment_dallanex_register
    override val toolbarId: Int = R.id.toolbar
    override fun getBackIconResId(): Int = R.drawable.ic_back
    override fun getViewForBind(): DallanexRegisterContract.View = this
    override fun getLocalizationKeys(): List<String> = listOf()

    /**
     * Built on first use; the cast throws ClassCastException if the application does not implement
     * the provider interface.
     */
    private val component: DallanexRegisterComponent by lazy {
        (requireActivity().applicationContext as DallanexRegisterComponentProvider)
            .provideDallanexRegisterComponent(this@DallanexRegisterFragment)
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun setLocalization(texts: Map<String, String>) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The country code is fixed text shown beside the number field.
        requireView().findViewById<TextView>(R.id.phone_code).text = "+1"
        requireView().findViewById<TextView>(R.id.submit).setOnClickListener { presenter.handleSubmitClick() }
        // The error is hidden only once the field is cleared; typing other text leaves a shown
        // error in place.
        requireView().findViewById<EditText>(R.id.phone_number).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (requireView().findViewById<EditText>(R.id.phone_number).text.isEmpty()) {
                    hideError()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    override fun applyFonts() {
        fontsProvider.getTitleFont().applyToViews(requireView().findViewById<TextView>(R.id.toolbar_title))
        fontsProvider.getHeaderFont().applyToViews(requireView().findViewById<TextView>(R.id.title))
        fontsProvider.getBodyFont().applyToViews(
            requireView().findViewById<TextView>(R.id.email_title),
            requireView().findViewById(R.id.email_field),
            requireView().findViewById<TextView>(R.id.phone_title),
            requireView().findViewById(R.id.phone_code),
            requireView().findViewById(R.id.phone_number),
            requireView().findViewById(R.id.error_text),
            requireView().findViewById(R.id.submit)
        )
    }

    override fun applyColors() {
        colorsProvider.getDefaultTextColor().setColorToViews(requireView().findViewById(R.id.title))
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun showLoading() {
        showActivityProgress(true)
    }


    override fun showPinFragment() {
        replaceChildFragment(DallanexPinFragment.newInstance())
    }

    override fun showCardFragment() {
        replaceChildFragment(DallanexCardFragment.newInstance())
    }

    /**
     * A null email leaves the field empty.
     */
    override fun setEmail(email: String?) {
        requireView().findViewById<TextView>(R.id.email_field).text = email
    }

    /**
     * Read from the field on each access, so it reflects the current input.
     */
    override val phoneNumber: String
        get() = requireView().findViewById<EditText>(R.id.phone_number).text.toString()

    /**
     * The error block stays visible until hideError runs, which here happens only when the number
     * field is emptied.
     */
    override fun showError(errorText: String) {
        requireView().findViewById<TextView>(R.id.error_text).text = errorText
        requireView().findViewById<LinearLayout>(R.id.error_phone).setVisible(true)
    }

    override fun hideError() {
        requireView().findViewById<LinearLayout>(R.id.error_phone).setVisible(false)
    }

    /**
     * Delegates to the communicator method so both paths place the same card fragment.
     */
    override fun showDallanexCardFragment() {
        showCardFragment()
    }

    /**
     * Only reveals the form; whatever is in the child container is left as it is.
     */
    override fun showRegisterFragment() {
        requireView().findViewById<ConstraintLayout>(R.id.register_view).setVisible(true)
    }

    /**
     * Each call replaces whatever child fragment is in the container.
     */
    private fun replaceChildFragment(
        dallanexCardFragment: BaseFragment<*, *>,
        backStackName: String? = null
    ) {
        val transaction = childFragmentManager.beginTransaction()
            .replace(R.id.child_container, dallanexCardFragment)
        // Callers here pass no name, so these replacements are never added to the back stack, and
        // back navigation does not return to a previous child.
        if (!backStackName.isNullOrBlank()) {
            transaction.addToBackStack(backStackName)
        }
        // Allowing state loss lets a reply that arrives after the state is saved still commit, at
        // the cost that the change may be lost on restore.
        transaction.commitAllowingStateLoss()
    }
}
