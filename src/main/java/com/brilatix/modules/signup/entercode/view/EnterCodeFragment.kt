/*
 * Shows sign-up step 4, where the user types a code, and forwards taps to the presenter. It
 * overrides the base sign-up fragment's hooks to inject through a lazily built component, apply
 * fonts and colors, and receive localized texts. Those texts are kept in localizedStrings for
 * dialogs shown later. Next stays disabled until the code view reports a full code. The resend
 * link stays disabled from its tap until the presenter calls showResendModal.
 */
package com.brilatix.modules.signup.entercode.view

import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.modules.signup.base.BaseSignUpFragment
import com.brilatix.modules.signup.entercode.contract.EnterCodeContract
import com.brilatix.modules.signup.entercode.di.DaggerEnterCodeComponent
import com.brilatix.modules.signup.entercode.di.EnterCodeComponent
import com.brilatix.modules.signup.entercode.presenter.EnterCodePresenter
import com.brilatix.utils.extensions.getCornerDrawable
import com.brilatix.views.code.CodeView

import kotlinx.android.synthetic.main.fragment_sign_up_enter_code.*

class EnterCodeFragment : BaseSignUpFragment<EnterCodePresenter, EnterCodeContract.View>(), EnterCodeContract.View {

    companion object {
        /**
         * This is the step number in the step label; setLocalization writes the total of 5 itself.
         */
        private const val CURRENT_STEP = 4

        fun newInstance(): EnterCodeFragment {
            return EnterCodeFragment()
        }
    }

    override val toolbarId: Int
        get() = com.wilson3101.R.id.toolbar

    private val component: EnterCodeComponent by lazy {
        // Built on first use. By then the fragment must be attached, and its application must be
        // an HqoApplication, or the cast throws.
        DaggerEnterCodeComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    override val layoutId = R.layout.fragment_sign_up_enter_code

    // The fragment itself is the view that the presenter binds to.
    override fun getViewForBind() = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners touch the inflated layout's views, which exist from this callback on.
        setListeners()
    }

    override fun applyFonts() {
        super.applyFonts()
        applyToViews(fontsProvider.headerFont, title)
        applyToViews(fontsProvider.bodyFont, step_info, description, next, do_not_get_code)
    }

    override fun applyColors() {
        super.applyColors()

        val textColor = colorsProvider.defaultTextColor
        // Only these text views get the default text color; the buttons keep their own colors.
        setColorToViews(textColor, title, step_info, description)
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    // setLocalization and showResendModal read values by exactly these keys, so renaming a key
    // means changing it in both places.
    override fun getLocalizationKeys(): List<String> = listOf(
            "auth_Enter_code",
            "signup_Step",
            "signup_of",
            "auth_Enter_the_four_digit_code",
            "auth_Codes_expire_after_24_hours",
            "auth_not_get_code",
            "auth_Next",
            "Success",
            "auth_Check_email_four_digit_code",
            "OK",
            "Oops",
            "mobile_access_screen_went_wrong",
            "auth_try_later",
            "Cancel")

    override fun setLocalization(texts: Map<String, String>) {
        // Kept so that showResendModal can read the dialog texts later.
        localizedStrings = texts

        cancel.text = texts["Cancel"]
        title?.text = texts["auth_Enter_code"]
        // With "Step" and "of" as values this reads "Step 4 of 5". A missing key is printed as
        // null by the string template.
        step_info?.text = "${texts["signup_Step"]} $CURRENT_STEP ${texts["signup_of"]} 5"
        val descriptionString = "${texts["auth_Enter_the_four_digit_code"]} ${texts["auth_Codes_expire_after_24_hours"]}"
        description?.text = descriptionString
        next?.text = texts["auth_Next"]
        do_not_get_code?.text = texts["auth_not_get_code"]
    }

    private fun setListeners() {
        // Next is enabled exactly when the code view reports its code as filled.
        code_view.setCodeFilledListener { isCodeFilled ->
            next.isEnabled = isCodeFilled
        }

        // Inactive color while disabled, primary color once the code is filled
        next.background = StateListDrawable().apply {
            // Both states use the same corner radius. StateListDrawable uses the first state that
            // matches, and the negated enabled attribute matches only while the button is
            // disabled.
            addState(intArrayOf(-android.R.attr.state_enabled), getCornerDrawable(requireContext(), R.dimen.default_corners_radius, ContextCompat.getColor(requireContext(), R.color.signin_next_button_inactive)))
            addState(intArrayOf(android.R.attr.state_enabled), getCornerDrawable(requireContext(), R.dimen.default_corners_radius, primaryColor))
        }
        // This runs only while Next is enabled. Because the code is parsed to a number, "0427"
        // reaches the presenter as 427.
        next.setOnClickListener { presenter.handleNextClick(Integer.parseInt(code_view.getCode())) }

        do_not_get_code.setOnClickListener {
            // The link stays disabled until showResendModal re-enables it, so repeated taps cannot
            // start overlapping resend requests.
            do_not_get_code.isEnabled = false
            presenter.handleDidNotGetCodeClick()
        }
    }

    override fun showResendModal(success: Boolean) {
        // The link is re-enabled in both outcomes, because the presenter calls this method on
        // success and on error.
        do_not_get_code.isEnabled = true
        // Texts come from the stored localization map, so they are null before setLocalization
        // runs. On failure the message joins two localized strings through a formatted string
        // resource. Success shows the done icon with the check message, and failure shows the
        // error icon.
        AlertDialog.Builder(requireContext())
                .setTitle(if (success) localizedStrings?.get("Success") else localizedStrings?.get("Oops"))
                .setIcon(if (success) R.drawable.ic_card_action_done_mark else R.drawable.ic_close_error)
                .setMessage(
                        if (success) localizedStrings?.get("auth_Check_email_four_digit_code")
                        else getString(R.string.auth_resend_error_message,
                                localizedStrings?.get("mobile_access_screen_went_wrong"),
                                localizedStrings?.get("auth_try_later")))
                .setPositiveButton(localizedStrings?.get("OK")) { dialog, _ -> dialog.dismiss() }
                .setCancelable(true)
                .show()
    }

}
