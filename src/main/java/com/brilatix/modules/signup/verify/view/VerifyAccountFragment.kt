/*
 * Shows the verify-account step of sign-up: a title, a description and a Next button, styled
 * through hooks from the shared sign-up base. It builds its own Dagger component lazily and
 * injects the presenter through it. It lists its own localization keys and receives the matching
 * texts back from the presenter. The Next click goes to the presenter, which routes to the
 * code-entry screen.
 */
package com.brilatix.modules.signup.verify.view

import android.os.Bundle
import android.widget.TextView
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.modules.signup.base.BaseSignUpFragment
import com.brilatix.modules.signup.verify.contract.VerifyAccountContract
import com.brilatix.modules.signup.verify.di.DaggerVerifyAccountComponent
import com.brilatix.modules.signup.verify.di.VerifyAccountComponent
import com.brilatix.modules.signup.verify.presenter.VerifyAccountPresenter
import com.brilatix.utils.extensions.getRippleDrawable

class VerifyAccountFragment : BaseSignUpFragment<VerifyAccountPresenter, VerifyAccountContract.View>(), VerifyAccountContract.View {

    override val layoutId: Int
        get() = R.layout.fragment_sign_up_verify_account

    override fun getViewForBind(): VerifyAccountContract.View = this

    override val toolbarId: Int
        get() = com.wilson3101.R.id.toolbar

    /**
     * Built on first access, which must happen while the fragment is attached to an activity whose
     * application is HqoApplication; otherwise the cast fails.
     */
    private val component: VerifyAccountComponent by lazy {
        DaggerVerifyAccountComponent.factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.next).let { nextButton ->
            nextButton.background = requireContext().getRippleDrawable(primaryColor)
            nextButton.setOnClickListener { presenter.handleNextClick() }
        }
    }

    override fun applyFonts() {
        super.applyFonts()
        // The nullable lookups mean that calling this with no view passes null to applyToViews
        // instead of throwing.
        fontsProvider.headerFont.applyToViews(view?.findViewById<TextView>(R.id.title))

        fontsProvider.bodyFont.applyToViews(view?.findViewById<TextView>(R.id.description), view?.findViewById<TextView>(R.id.next))
    }

    override fun applyColors() {
        super.applyColors()
        val color = colorsProvider.getDefaultTextColor()
        // requireView throws IllegalStateException when the fragment has no view, so this must run
        // only after the view exists.
        val title = requireView().findViewById<TextView>(R.id.title)
        val description = requireView().findViewById<TextView>(R.id.description)
        color.setColorToViews(title, description)
    }

    /**
     * Reading component here triggers its lazy build.
     */
    override fun injectDependencies() = component.inject(this)

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    /**
     * Each key is read back in setLocalization; a key missing from the provider's map leaves that
     * TextView's text null.
     */
    override fun getLocalizationKeys() = listOf(
        "auth_Verify_account",
        "auth_We_sent_you_email",
        "auth_Check_email_four_digit_code",
        "auth_Next",
        "Cancel"
    )

    override fun setLocalization(texts: Map<String, String>) {
        // The whole map is stored before any text is set.
        localizedStrings = texts

        requireView().findViewById<TextView>(R.id.cancel).text = texts["Cancel"]
        view?.findViewById<TextView>(R.id.title)?.text = texts["auth_Verify_account"]
        // Fills the verify_account_description resource template with two localized sentences: the
        // email notice and the four-digit-code hint.
        view?.findViewById<TextView>(R.id.description)?.text = getString(
            R.string.verify_account_description,
            texts["auth_We_sent_you_email"],
            texts["auth_Check_email_four_digit_code"]
        )
        view?.findViewById<TextView>(R.id.next)?.text = texts["auth_Next"]
    }

    companion object {
        /**
         * Takes no arguments; all visible texts come from localization at runtime.
         */
        fun newInstance() = VerifyAccountFragment()
    }
}
