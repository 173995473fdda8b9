/*
 * Shows the sign-up congratulations screen and hands its single action to the presenter.
 * Dependencies come from a lazily built Dagger component. The presenter asks this view for
 * localization keys, fetches their texts and calls setLocalization, which fills the cancel, title,
 * description and go labels. The go button gets a ripple in the primary color, and tapping it
 * reaches the router, which opens the main screen.
 */
package com.brilatix.modules.signup.congrats.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.modules.signup.base.BaseSignUpFragment
import com.brilatix.modules.signup.congrats.contract.CongratsContract
import com.brilatix.modules.signup.congrats.di.CongratsComponent
import com.brilatix.modules.signup.congrats.di.DaggerCongratsComponent
import com.brilatix.modules.signup.congrats.presenter.CongratsPresenter
import com.brilatix.utils.extensions.getRippleDrawable

class CongratsFragment : BaseSignUpFragment<CongratsPresenter, CongratsContract.View>(), CongratsContract.View {

    override val layoutId get(): Int = R.layout.fragment_sign_up_congrats

    private val component: CongratsComponent by lazy {
        // Built on first use, which needs the fragment attached to an activity whose application
        // is HqoApplication; otherwise the cast fails.
        DaggerCongratsComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): CongratsContract.View = this

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.go)?.run {
            background = requireContext().getRippleDrawable(primaryColor)
            setOnClickListener { presenter.handleGoClick() }
        }
    }

    override fun applyFonts() {
        super.applyFonts()

        applyToViews(fontsProvider.getHeaderFont(), requireView().findViewById<TextView>(R.id.title))
        applyToViews(fontsProvider.getBodyFont(), requireView().findViewById<TextView>(R.id.description),
                requireView().findViewById<TextView>(R.id.go))
    }

    override fun applyColors() {
        super.applyColors()

        val textColor = colorsProvider.defaultTextColor

        // Title and description take the default text color only when the title view is found.
        requireView().findViewById<TextView>(R.id.title)?.run {
            setColorToViews(textColor, this, requireView().findViewById<TextView>(R.id.description))
        }
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override val toolbarId get(): Int = com.wilson3101.R.id.toolbar

    /**
     * Every key here is read back in setLocalization, so adding a label means adding its key in
     * both places.
     */
    override fun getLocalizationKeys(): List<String> = listOf("signup_congratulations", "auth_account_was_created_successfully",
            "auth_lets_go", "Cancel")

    /**
     * Keys absent from the map set the label's text to null, which a TextView shows as empty.
     */
    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts

        requireView().findViewById<TextView>(R.id.cancel)?.text = texts["Cancel"]
        requireView().findViewById<TextView>(R.id.title)?.text = texts["signup_congratulations"]
        requireView().findViewById<TextView>(R.id.description)?.text = texts["auth_account_was_created_successfully"]
        requireView().findViewById<TextView>(R.id.go)?.text = texts["auth_lets_go"]
    }

    companion object {

        fun newInstance(): CongratsFragment = CongratsFragment()
    }
}
