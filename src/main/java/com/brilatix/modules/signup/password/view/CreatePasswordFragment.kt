package com.brilatix.modules.signup.password.view

import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setSpannableText
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.signup.SignUpAuthEntity
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.modules.signup.base.BaseSignUpFragment
import com.brilatix.modules.signup.base.SIGNUP_TOTAL_STEP
import com.brilatix.modules.signup.base.SIGN_UP_ENTITY
import com.brilatix.modules.signup.password.contract.CreatePasswordContract
import com.brilatix.modules.signup.password.di.CreatePasswordComponent
import com.brilatix.modules.signup.password.di.DaggerCreatePasswordComponent
import com.brilatix.modules.signup.password.presenter.CreatePasswordPresenter
import com.brilatix.utils.TextWatcherAdapter
import com.brilatix.utils.extensions.getCornerDrawable

/**
 * Sign-up step 3: the password, the terms and privacy consent and the marketing opt-in; Next
 * registers the account from the SignUpEntity passed in by newInstance.
 */
class CreatePasswordFragment : BaseSignUpFragment<CreatePasswordPresenter, CreatePasswordContract.View>(),
    CreatePasswordContract.View {

    companion object {
        private const val CURRENT_STEP = 3
        private const val APP_BRAND_LABEL = "{appBrand}"
        private const val LINK_LABEL = "{link}"

        /**
         * The entity travels as a Serializable argument and is read back through signUpEntity.
         */
        fun newInstance(signUpEntity: SignUpEntity) = CreatePasswordFragment().apply {
            arguments = bundleOf(SIGN_UP_ENTITY to signUpEntity)
        }
    }

    private val component: CreatePasswordComponent by lazy {
        DaggerCreatePasswordComponent.factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    /**
     * Read from the arguments on every access. A missing or wrongly typed value gives null, and
     * Next then does nothing.
     */
    private val signUpEntity: SignUpEntity?
        get() = arguments?.getSerializable(SIGN_UP_ENTITY) as? SignUpEntity

    override val layoutId = R.layout.fragment_sign_up_create_password

    override val toolbarId: Int
        get() = com.wilson3101.R.id.toolbar

    override fun getViewForBind(): CreatePasswordContract.View = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.next).apply {
            // The state list picks the inactive color when disabled and primaryColor when enabled.
            background = StateListDrawable().apply {
                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    requireContext().getCornerDrawable(R.dimen.default_corners_radius,
                        ContextCompat.getColor(requireContext(), R.color.signin_next_button_inactive))
                )
                addState(intArrayOf(android.R.attr.state_enabled),
                    requireContext().getCornerDrawable(R.dimen.default_corners_radius, primaryColor))
            }
            // Next stays disabled until validate sees a password and the accepted terms.
            isEnabled = false
            setOnClickListener {
                signUpEntity?.let {
                    // The current input is set on the entity before it goes to the presenter.
                    presenter.handleNextClick(it.apply { password = passwordInput().text.toString() })
                }
            }
        }
        passwordInput().addTextChangedListener(object : TextWatcherAdapter {
            override fun afterTextChanged(s: Editable) {
                validate()
            }
        })
        requireView().findViewById<CheckBox>(R.id.terms_conditions_privacy_policy_checkbox)
            .setOnCheckedChangeListener { _, _ -> validate() }
        // The toggle may be absent from the layout; then nothing is bound.
        requireView().findViewById<TextView>(R.id.password_toggle_button)?.setOnClickListener {
            togglePasswordInput(it as TextView)
        }
    }

    override fun applyFonts() {
        super.applyFonts()
        fontsProvider.headerFont.applyToViews(requireView().findViewById<TextView>(R.id.title))
        fontsProvider.bodyFont.applyToViews(
            requireView().findViewById<TextView>(R.id.step_info),
            requireView().findViewById<TextView>(R.id.password_title),
            passwordInput(),
            requireView().findViewById<TextView>(R.id.password_toggle_button),
            requireView().findViewById<CheckedTextView>(R.id.terms_conditions_privacy_policy_text),
            requireView().findViewById<CheckedTextView>(R.id.signin_opt_in_text),
            requireView().findViewById<TextView>(R.id.next)
        )
    }

    override fun applyColors() {
        super.applyColors()
        colorsProvider.defaultTextColor.setColorToViews(
            requireView().findViewById<TextView>(R.id.title),
            requireView().findViewById<TextView>(R.id.step_info),
            requireView().findViewById<TextView>(R.id.password_title),
            requireView().findViewById<TextView>(R.id.password_toggle_button),
            requireView().findViewById<CheckedTextView>(R.id.terms_conditions_privacy_policy_text),
            requireView().findViewById<CheckedTextView>(R.id.signin_opt_in_text)
        )
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    // Localization goes through the overload that also takes isIvanhoeBuilding.
    override fun getLocalizationKeys(): List<String> = emptyList()

    override fun setLocalization(texts: Map<String, String>) {}

    /**
     * The building uuid lets the presenter tell the Ivanhoe buildings apart; empty without an
     * entity.
     */
    override fun getLocalizationKeys(isCadillacOrConcierge: Boolean): Pair<List<String>, String> = Pair(
        listOf(
            "auth_Create_password",
            "signup_Step",
            "signup_of",
            "login_Password",
            "auth_tap_to_type_password",
            "auth_show",
            "auth_hide",
            "login_agree_to",
            "login_and_the",
            "login_terms_and_conditions",
            "settings_Privacy_Policy",
            "password_Contact_Us",
            "auth_Next",
            "Cancel",
            if (isCadillacOrConcierge) "login_cf_email_acceptance" else "login_email_acceptance"
        ),
        signUpEntity?.buildingUuid.orEmpty()
    )

    override fun setLocalization(texts: Map<String, String>, isIvanhoeBuilding: Boolean) {
        localizedStrings = texts
        requireView().findViewById<TextView>(R.id.cancel)?.text = texts["Cancel"]
        requireView().findViewById<TextView>(R.id.title)?.text = texts["auth_Create_password"]
        // Gives "<Step> 3 <of> <total>". A missing key shows as the text "null".
        requireView().findViewById<TextView>(R.id.step_info)?.text =
            "${texts["signup_Step"]} $CURRENT_STEP ${texts["signup_of"]} $SIGNUP_TOTAL_STEP"
        requireView().findViewById<TextView>(R.id.password_title)?.text = texts["login_Password"]
        passwordInput().hint = texts["auth_tap_to_type_password"]
        requireView().findViewById<TextView>(R.id.password_toggle_button)?.text = texts["auth_show"]
        requireView().findViewById<TextView>(R.id.next)?.text = texts["auth_Next"]

        val terms = texts["login_terms_and_conditions"]
        val privacy = texts["settings_Privacy_Policy"]
        // A missing key prints "null" inside the sentence. The terms and privacy parts become
        // links only when their texts exist.
        val consent = SpannableString("${texts["login_agree_to"]} $terms ${texts["login_and_the"]} $privacy")
        terms?.let {
            consent.setSpannableText(it) { presenter.handleUrlClick(getString(R.string.terms_conditions_url), terms) }
        }
        privacy?.let {
            consent.setSpannableText(it) { presenter.handleUrlClick(getString(R.string.privacy_policy_url), privacy) }
        }
        requireView().findViewById<CheckedTextView>(R.id.terms_conditions_privacy_policy_text).apply {
            text = consent
            movementMethod = LinkMovementMethod.getInstance()
        }
        setMarketingOptionText(texts, isIvanhoeBuilding)
    }

    /**
     * The opt-in row shows only with the "signup-email-opt-in-checkbox" flag, as on the policies
     * screen.
     */
    private fun setMarketingOptionText(texts: Map<String, String>, isIvanhoeBuilding: Boolean) {
        val optInText = requireView().findViewById<CheckedTextView>(R.id.signin_opt_in_text)
        val optInCheckbox = requireView().findViewById<CheckBox>(R.id.signin_opt_in_checkbox)
        // The flag defaults to false, and a null client also hides the row. A hidden checkbox is
        // later reported as null.
        if (darklyListener.getLaunchDarkly(this)?.boolVariation("signup-email-opt-in-checkbox", false) != true) {
            optInText.setVisible(false)
            optInCheckbox.setVisible(false)
            return
        }
        // The cf text is chosen by key presence, so it wins whenever the map contains that key.
        val isCfText = texts.containsKey("login_cf_email_acceptance")
        // Without a "password_Contact_Us" text the row stays visible, with its layout text and no
        // link.
        val linkText = texts["password_Contact_Us"]?.lowercase() ?: return
        val text = (if (isCfText) texts["login_cf_email_acceptance"] else texts["login_email_acceptance"])
            ?.replace(LINK_LABEL, linkText)
            ?.let { if (isCfText) it else it.replace(APP_BRAND_LABEL, "EXAMPLEBRAND") }
        // A missing acceptance text gives an empty row.
        val spannable = SpannableString(text.orEmpty())
        spannable.setSpannableText(linkText) {
            presenter.handleUrlClick(
                getString(
                    when {
                        // The url follows the text variant first, then the building.
                        isCfText -> R.string.cf_email_acceptance_url
                        isIvanhoeBuilding -> R.string.ivanhoe_email_acceptance_url
                        else -> R.string.generic_email_acceptance_url
                    }
                ),
                texts["password_Contact_Us"]
            )
        }
        optInText.text = spannable
        optInText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Called once the account is registered; the next screen opens whether or not a user id came
     * back.
     */
    override fun sendBrazeIdentify(signUpAuthEntity: SignUpAuthEntity) {
        val optInCheckbox = requireView().findViewById<CheckBox>(R.id.signin_opt_in_checkbox)
        // Without a user uuid the identify call is skipped, but goToNextScreen still runs.
        signUpAuthEntity.user?.uuid?.let {
            sendRegisterBrazeIdentify(
                it,
                signUpEntity?.firstName,
                signUpEntity?.lastName,
                signUpEntity?.email,
                if (optInCheckbox.isVisible) optInCheckbox.isChecked else null
            )
        }
        presenter.goToNextScreen(signUpAuthEntity)
    }

    private fun passwordInput(): EditText = requireView().findViewById(R.id.input_field)

    /**
     * Next needs a password and the accepted terms.
     */
    private fun validate() {
        requireView().findViewById<TextView>(R.id.next).isEnabled =
            passwordInput().text.isNotBlank() &&
                    requireView().findViewById<CheckBox>(R.id.terms_conditions_privacy_policy_checkbox).isChecked
    }

    private fun togglePasswordInput(toggle: TextView) {
        val input = passwordInput()
        // The selection is saved and restored so the cursor stays where it was across the swap.
        val selectionStart = input.selectionStart
        val selectionEnd = input.selectionEnd
        if (input.transformationMethod is PasswordTransformationMethod) {
            // A null transformation shows plain text. If localizedStrings is null, the toggle text
            // becomes empty.
            toggle.text = localizedStrings?.get("auth_hide")
            input.transformationMethod = null
        } else {
            toggle.text = localizedStrings?.get("auth_show")
            input.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        input.setSelection(selectionStart, selectionEnd)
    }
}
