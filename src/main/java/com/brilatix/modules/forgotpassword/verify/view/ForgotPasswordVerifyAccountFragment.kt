/*
 * Shows the first forgot-password step: a localized title and description, a Next button tinted
 * with the primary color, and a progress bar at step one. The email arrives through the arguments
 * that newInstance sets and goes to the presenter on each Next tap. Dependencies come from a
 * lazily built Dagger component. Localized texts arrive later through setLocalization, for the
 * keys returned by getLocalizationKeys.
 */
package com.brilatix.modules.forgotpassword.verify.view

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.modules.forgotpassword.verify.contract.ForgotPasswordVerifyAccountContract
import com.brilatix.modules.forgotpassword.verify.di.DaggerForgotPasswordVerifyAccountComponent
import com.brilatix.modules.forgotpassword.verify.di.ForgotPasswordVerifyAccountComponent
import com.brilatix.modules.forgotpassword.verify.presenter.ForgotPasswordVerifyAccountPresenter
import com.brilatix.modules.signup.base.BaseSignUpFragment
import com.brilatix.utils.extensions.getRippleDrawable
import kotlinx.android.synthetic.main.fragment_sign_up_verify_account.*

class ForgotPasswordVerifyAccountFragment :
    BaseSignUpFragment<ForgotPasswordVerifyAccountPresenter, ForgotPasswordVerifyAccountContract.View>(),
    ForgotPasswordVerifyAccountContract.View {

    override val layoutId: Int = R.layout.fragment_sign_up_verify_account

    // Read on every access; without an EMAIL_KEY argument, as when the fragment is created without
    // newInstance, an empty email is passed on.
    private val email: String
        get() = arguments?.getString(EMAIL_KEY) ?: ""

    // Built on first use, which must happen while the activity is present, since a null activity
    // fails the cast to HqoApplication.
    private val component: ForgotPasswordVerifyAccountComponent by lazy {
        DaggerForgotPasswordVerifyAccountComponent.factory().create(
            (activity?.application as HqoApplication).component,
            this
        )
    }

    override fun getViewForBind(): ForgotPasswordVerifyAccountContract.View = this
    override val toolbarId: Int = com.wilson3101.R.id.toolbar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        next.background = requireContext().getRippleDrawable(primaryColor)
        // The email is read when the button is tapped, not captured when the listener is set.
        next.setOnClickListener { presenter.handleNextClick(email) }
        // false turns off the progress animation, so the bar shows step one at once.
        progress_bar.setProgress(resources.getInteger(R.integer.forgot_password_step_1), false)
    }

    override fun injectDependencies() = component.inject(this)

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    // Each key must match a lookup in setLocalization; a key left out here gives a null text
    // there.
    override fun getLocalizationKeys(): List<String> = listOf(
        "auth_Verify_account",
        "auth_We_sent_you_email",
        "auth_Check_email_four_digit_code",
        "auth_Next",
        "Cancel"
    )

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        cancel.text = texts["Cancel"]
        title?.text = texts["auth_Verify_account"]
        // Missing entries give null text; in this formatted description a missing value shows as
        // the literal word null.
        description?.text = getString(
            R.string.verify_account_description,
            texts["auth_We_sent_you_email"],
            texts["auth_Check_email_four_digit_code"]
        )
        next?.text = texts["auth_Next"]
    }

    override fun applyFonts() {
        super.applyFonts()
        applyToViews(fontsProvider.headerFont, title)
        applyToViews(fontsProvider.bodyFont, description, next)
    }

    override fun applyColors() {
        super.applyColors()
        setColorToViews(colorsProvider.defaultTextColor, title, description)
    }

    companion object {

        fun newInstance(email: String) = ForgotPasswordVerifyAccountFragment().apply {
            arguments = bundleOf(EMAIL_KEY to email)
        }
    }
}
