package com.brilatix.modules.forgotpassword.password.view

import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setSpannableText
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.modules.forgotpassword.password.contract.ResetPasswordContract
import com.brilatix.modules.forgotpassword.password.di.DaggerResetPasswordComponent
import com.brilatix.modules.forgotpassword.password.di.ResetPasswordComponent
import com.brilatix.modules.forgotpassword.password.presenter.ResetPasswordPresenter
import com.brilatix.modules.signup.base.BaseSignUpFragment
import com.brilatix.utils.TextWatcherAdapter
import com.brilatix.utils.extensions.getCornerDrawable

/**
 * Last step of the forgotten-password flow: the new password is sent with the email and the code
 * from the previous screen. Shares the sign-up password layout without its consent rows.
 */
class ResetPasswordFragment : BaseSignUpFragment<ResetPasswordPresenter, ResetPasswordContract.View>(),
    ResetPasswordContract.View {

    companion object {
        private const val EMAIL_KEY = "email"
        /**
         * The email and code are arguments, so they survive the fragment being recreated.
         */
        private const val CODE_KEY = "code"

        fun newInstance(email: String, code: Int) = ResetPasswordFragment().apply {
            arguments = bundleOf(EMAIL_KEY to email, CODE_KEY to code)
        }
    }

    private val component: ResetPasswordComponent by lazy {
        DaggerResetPasswordComponent.factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    private val email: String
        get() = arguments?.getString(EMAIL_KEY).orEmpty()

    private val code: Int
        get() = arguments?.getInt(CODE_KEY) ?: 0

    override val layoutId = R.layout.fragment_sign_up_create_password

    override val toolbarId: Int
        get() = com.wilson3101.R.id.toolbar

    override fun getViewForBind(): ResetPasswordContract.View = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<View>(R.id.step_info)?.setVisible(false)
        // The consent checkboxes belong to sign-up and are hidden. The policy text itself stays
        // visible with its links.
        requireView().findViewById<View>(R.id.terms_conditions_privacy_policy_checkbox)?.setVisible(false)
        requireView().findViewById<View>(R.id.signin_opt_in_checkbox)?.setVisible(false)
        requireView().findViewById<View>(R.id.signin_opt_in_text)?.setVisible(false)
        requireView().findViewById<TextView>(R.id.next).apply {
            background = StateListDrawable().apply {
                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    requireContext().getCornerDrawable(R.dimen.default_corners_radius,
                        ContextCompat.getColor(requireContext(), R.color.signin_next_button_inactive))
                )
                // The two states are exclusive: the inactive color when disabled, the primary
                // color when enabled.
                addState(intArrayOf(android.R.attr.state_enabled),
                    requireContext().getCornerDrawable(R.dimen.default_corners_radius, primaryColor))
            }
            // Next stays disabled until a password is typed.
            isEnabled = false
            // The password is read at the moment of the click, so later edits are included.
            setOnClickListener { presenter.handleNextClick(email, code, passwordInput().text.toString()) }
        }
        passwordInput().addTextChangedListener(object : TextWatcherAdapter {
            override fun afterTextChanged(s: Editable) {
                // A password made only of whitespace counts as blank and keeps Next disabled.
                requireView().findViewById<TextView>(R.id.next).isEnabled = s.isNotBlank()
            }
        })
        requireView().findViewById<TextView>(R.id.password_toggle_button)?.setOnClickListener {
            togglePasswordInput(it as TextView)
        }
    }

    override fun applyFonts() {
        super.applyFonts()
        fontsProvider.headerFont.applyToViews(requireView().findViewById<TextView>(R.id.title))
        // Fonts are applied to the policy text as well, because it stays visible.
        fontsProvider.bodyFont.applyToViews(
            requireView().findViewById<TextView>(R.id.password_title),
            passwordInput(),
            requireView().findViewById<TextView>(R.id.password_toggle_button),
            requireView().findViewById<CheckedTextView>(R.id.terms_conditions_privacy_policy_text),
            requireView().findViewById<TextView>(R.id.next)
        )
    }

    override fun applyColors() {
        super.applyColors()
        colorsProvider.defaultTextColor.setColorToViews(
            requireView().findViewById<TextView>(R.id.title),
            requireView().findViewById<TextView>(R.id.password_title),
            requireView().findViewById<TextView>(R.id.password_toggle_button),
            requireView().findViewById<CheckedTextView>(R.id.terms_conditions_privacy_policy_text)
        )
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun getLocalizationKeys(): List<String> = listOf(
        "auth_Reset_password",
        "login_Password",
        "auth_tap_to_type_password",
        "auth_show",
        "auth_hide",
        "login_agree_to",
        "login_and_the",
        "login_terms_and_conditions",
        "settings_Privacy_Policy",
        "auth_Next",
        "Cancel"
    )

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        requireView().findViewById<TextView>(R.id.cancel)?.text = texts["Cancel"]
        requireView().findViewById<TextView>(R.id.title)?.text = texts["auth_Reset_password"]
        requireView().findViewById<TextView>(R.id.password_title)?.text = texts["login_Password"]
        passwordInput().hint = texts["auth_tap_to_type_password"]
        requireView().findViewById<TextView>(R.id.password_toggle_button)?.text = texts["auth_show"]
        requireView().findViewById<TextView>(R.id.next)?.text = texts["auth_Next"]

        // The policies stay one tap away, each link opening in the in-app web view.
        val terms = texts["login_terms_and_conditions"]
        val privacy = texts["settings_Privacy_Policy"]
        // Each policy title appears inside this sentence, which is what lets setSpannableText turn
        // it into a link.
        val policies = SpannableString("${texts["login_agree_to"]} $terms ${texts["login_and_the"]} $privacy")
        // A missing localized title gets no link.
        terms?.let { policies.setSpannableText(it) { presenter.handleUrl(getString(R.string.terms_conditions_url)) } }
        privacy?.let { policies.setSpannableText(it) { presenter.handleUrl(getString(R.string.privacy_policy_url)) } }
        requireView().findViewById<CheckedTextView>(R.id.terms_conditions_privacy_policy_text).apply {
            text = policies
            // Without LinkMovementMethod the clickable spans would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun passwordInput(): EditText = requireView().findViewById(R.id.input_field)

    private fun togglePasswordInput(toggle: TextView) {
        val input = passwordInput()
        // The selection is saved so the cursor stays where it was when the transformation method
        // changes.
        val selectionStart = input.selectionStart
        val selectionEnd = input.selectionEnd
        // While the text is masked, a tap shows it and switches the label to hide. Otherwise it
        // masks the text again and the label goes back to show.
        if (input.transformationMethod is PasswordTransformationMethod) {
            toggle.text = localizedStrings?.get("auth_hide")
            input.transformationMethod = null
        } else {
            toggle.text = localizedStrings?.get("auth_show")
            input.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        input.setSelection(selectionStart, selectionEnd)
    }
}
