package com.brilatix.modules.forgotpassword.entercode.view

import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.modules.forgotpassword.entercode.contract.ForgotPasswordEnterCodeContract
import com.brilatix.modules.forgotpassword.entercode.di.DaggerForgotPasswordEnterCodeComponent
import com.brilatix.modules.forgotpassword.entercode.di.ForgotPasswordEnterCodeComponent
import com.brilatix.modules.forgotpassword.entercode.presenter.ForgotPasswordEnterCodePresenter
import com.brilatix.modules.signup.base.BaseSignUpFragment
import com.brilatix.utils.extensions.getCornerDrawable
import com.brilatix.views.code.CodeView

/**
 * Second step of the forgotten-password flow: the code mailed to the user, or a new one on
 * request. Shares the sign-up code layout, without its step counter.
 */
class ForgotPasswordEnterCodeFragment :
    BaseSignUpFragment<ForgotPasswordEnterCodePresenter, ForgotPasswordEnterCodeContract.View>(),
    ForgotPasswordEnterCodeContract.View {

    companion object {
        /**
         * The email is passed as an argument, so it survives the fragment being recreated.
         */
        private const val EMAIL_KEY = "email"

        fun newInstance(email: String) = ForgotPasswordEnterCodeFragment().apply {
            arguments = bundleOf(EMAIL_KEY to email)
        }
    }

    private val component: ForgotPasswordEnterCodeComponent by lazy {
        DaggerForgotPasswordEnterCodeComponent.factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    private val email: String
        get() = arguments?.getString(EMAIL_KEY).orEmpty()

    override val layoutId = R.layout.fragment_sign_up_enter_code

    override val toolbarId: Int
        get() = com.wilson3101.R.id.toolbar

    override fun getViewForBind(): ForgotPasswordEnterCodeContract.View = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shared layout's step counter belongs to sign-up and is hidden here.
        requireView().findViewById<View>(R.id.step_info)?.setVisible(false)
        val next = requireView().findViewById<TextView>(R.id.next)
        val codeView = requireView().findViewById<CodeView>(R.id.code_view)
        val doNotGetCode = requireView().findViewById<TextView>(R.id.do_not_get_code)
        next.isEnabled = false
        // The code is sent as an Int, so leading zeros are lost: "0123" is sent as 123.
        codeView.setCodeFilledListener { isCodeFilled -> next.isEnabled = isCodeFilled }
        // The two states are exclusive: the inactive color when disabled, the primary color when
        // enabled.
        next.background = StateListDrawable().apply {
            addState(intArrayOf(-android.R.attr.state_enabled), requireContext().getCornerDrawable(R.dimen.default_corners_radius, ContextCompat.getColor(requireContext(), R.color.signin_next_button_inactive)))
            addState(intArrayOf(android.R.attr.state_enabled), requireContext().getCornerDrawable(R.dimen.default_corners_radius, primaryColor))
        }
        // Next is enabled only once every digit is in, so the code always parses.
        next.setOnClickListener { presenter.handleNextClick(email, Integer.parseInt(codeView.getCode())) }
        doNotGetCode.setOnClickListener {
            // Disabled until the result dialog, so the code is not requested twice.
            doNotGetCode.isEnabled = false
            // The same email is used to request the new code.
            presenter.handleDidNotGetCodeClick(email)
        }
    }

    override fun applyFonts() {
        super.applyFonts()
        fontsProvider.headerFont.applyToViews(requireView().findViewById<TextView>(R.id.title))
        fontsProvider.bodyFont.applyToViews(
            requireView().findViewById<TextView>(R.id.description),
            requireView().findViewById<TextView>(R.id.next),
            requireView().findViewById<TextView>(R.id.do_not_get_code)
        )
    }

    override fun applyColors() {
        super.applyColors()
        colorsProvider.defaultTextColor.setColorToViews(
            requireView().findViewById<TextView>(R.id.title),
            requireView().findViewById<TextView>(R.id.description)
        )
    }

    override fun showLoading() {
        // Progress is shown by the host activity, not by this layout.
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * The description is built from two of these texts. The rest are for the resend dialog.
     */
    override fun getLocalizationKeys(): List<String> = listOf(
        "auth_Enter_code",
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
        "Cancel"
    )

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        requireView().findViewById<TextView>(R.id.cancel)?.text = texts["Cancel"]
        requireView().findViewById<TextView>(R.id.title)?.text = texts["auth_Enter_code"]
        requireView().findViewById<TextView>(R.id.description)?.text =
            "${texts["auth_Enter_the_four_digit_code"]} ${texts["auth_Codes_expire_after_24_hours"]}"
        requireView().findViewById<TextView>(R.id.next)?.text = texts["auth_Next"]
        requireView().findViewById<TextView>(R.id.do_not_get_code)?.text = texts["auth_not_get_code"]
    }

    override fun showResendModal(success: Boolean) {
        // The link is enabled again whatever the result, so the user can ask once more.
        requireView().findViewById<TextView>(R.id.do_not_get_code).isEnabled = true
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
