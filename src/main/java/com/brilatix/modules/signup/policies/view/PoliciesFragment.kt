/*
 * Runs the second sign-up step, where the user must tick the terms-and-privacy checkbox before
 * Next is enabled, and may also tick an email opt-in. The SignUpEntity stored by newInstance is
 * read back from the arguments in onViewCreated and getLocalizationKeys, and Next hands it to the
 * presenter. The localized texts come in through the two-argument setLocalization, which builds
 * clickable spans: terms and privacy clicks go to the presenter, while the opt-in link opens a
 * browser intent. A remote flag decides whether the opt-in row is shown, and sendBrazeIdentify
 * reports the opt-in choice only when it is visible.
 */
package com.brilatix.modules.signup.policies.view

import android.content.Intent
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible

import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToCheckedTextViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setSpannableText
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.modules.signup.base.BaseSignUpFragment
import com.brilatix.modules.signup.policies.contract.PoliciesContract
import com.brilatix.modules.signup.policies.di.DaggerPoliciesComponent
import com.brilatix.modules.signup.policies.di.PoliciesComponent
import com.brilatix.modules.signup.policies.presenter.PoliciesPresenter
import com.brilatix.utils.extensions.getCornerDrawable

import java.util.Locale

class PoliciesFragment : BaseSignUpFragment<PoliciesPresenter, PoliciesContract.View>(), PoliciesContract.View {

    companion object {
        /**
         * Shown in step_info, so with "Step" and "of" as texts the line reads "Step 2 of 3".
         */
        const val POLICIES_STEP = 2

        /**
         * Placeholders that setMarketingOptionText replaces inside the opt-in text.
         */
        private const val APP_BRAND_LABEL = "{appBrand}"
        private const val LINK_LABEL = "{link}"

        /**
         * The "sign_up_entity" key must match the key read in onViewCreated and
         * getLocalizationKeys, or both will see null.
         */
        fun newInstance(signUpEntity: SignUpEntity) = PoliciesFragment().apply {
            arguments = bundleOf(
                Pair("sign_up_entity", signUpEntity)
            )
        }
    }

    /**
     * Mirrors the terms checkbox and starts false; it is written only by validateTermsConditions
     * and gates the Next button.
     */
    private var isTermsConditionsAgreed = false

    /**
     * Built on first access from injectDependencies; the cast fails if the activity is gone or its
     * application is not an HqoApplication.
     */
    private val component: PoliciesComponent by lazy {
        DaggerPoliciesComponent.factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    override val layoutId = R.layout.fragment_sign_up_policies

    override fun getViewForBind(): PoliciesContract.View = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe cast gives null when the argument is missing or of another type, and Next then
        // does nothing on click.
        val signUpEntity = arguments?.getSerializable("sign_up_entity") as? SignUpEntity

        val next = requireView().findViewById<TextView>(R.id.next)
        // Next is grey while disabled and uses primaryColor while enabled, so its look follows the
        // isEnabled value that validate sets.
        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(
            intArrayOf(-android.R.attr.state_enabled),
            getCornerDrawable(
                requireContext(),
                R.dimen.default_corners_radius,
                ContextCompat.getColor(requireContext(), R.color.signin_next_button_inactive)
            )
        )
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_enabled), getCornerDrawable(
                requireContext(), R.dimen.default_corners_radius, primaryColor
            )
        )

        next.background = stateListDrawable
        next.setOnClickListener {
            signUpEntity?.let { presenter.handleNextClick(it) }
        }
        // Both listener arguments are ignored; validate reads the checkbox state again itself.
        requireView().findViewById<CheckBox>(R.id.terms_conditions_privacy_policy_checkbox)
            .setOnCheckedChangeListener { _, _ -> validate() }
    }

    override fun applyFonts() {
        super.applyFonts()

        fontsProvider.getHeaderFont().applyToViews(
            requireView().findViewById<TextView>(R.id.title)
        )
        fontsProvider.getBodyFont().applyToViews(
            requireView().findViewById<TextView>(R.id.step_info),
            requireView().findViewById<CheckBox>(R.id.terms_conditions_privacy_policy_checkbox),
            requireView().findViewById<CheckedTextView>(R.id.terms_conditions_privacy_policy_text),
            requireView().findViewById<CheckBox>(R.id.signin_opt_in_checkbox),
            requireView().findViewById<CheckedTextView>(R.id.signin_opt_in_text),
            requireView().findViewById<TextView>(R.id.next)
        )
    }

    override fun applyColors() {
        super.applyColors()

        val textColor = colorsProvider.getDefaultTextColor()
        setColorToViews(
            textColor,
            requireView().findViewById<TextView>(R.id.title),
            requireView().findViewById<TextView>(R.id.step_info),
            requireView().findViewById<CheckedTextView>(R.id.terms_conditions_privacy_policy_text),
            requireView().findViewById<CheckedTextView>(R.id.signin_opt_in_text)
        )
        colorsProvider.getDefaultTextColor().setColorToCheckedTextViews(
            emptyArray(),
            requireContext().getColor(R.color.sign_up_verify_text_checked)
        )
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * Empty because this screen requests its keys through the overload below, which also returns
     * the building id.
     */
    override fun getLocalizationKeys(): List<String> = emptyList()

    /**
     * The last key depends on the flag, so only one opt-in text is ever requested; the second
     * value is the entity's buildingUuid, or null with no entity.
     */
    override fun getLocalizationKeys(isCadillacOrConcierge: Boolean): Pair<List<String>, String?> {
        val signUpEntity = arguments?.getSerializable("sign_up_entity") as? SignUpEntity
        return Pair(
            listOf(
                "login_agree_to",
                "login_and_the",
                "login_terms_and_conditions",
                "settings_Privacy_Policy",
                "auth_Next",
                "Cancel",
                "signup_Step",
                "signup_of",
                "password_Contact_Us",
                "auth_Review_app_policies",
                if (isCadillacOrConcierge) {
                    "login_cf_email_acceptance"
                } else {
                    "login_email_acceptance"
                }
            ),
            signUpEntity?.buildingUuid
        )
    }

    override fun setLocalization(texts: Map<String, String>, isIvanhoeBuilding: Boolean) {
        // Stored first because the terms and privacy click handlers read localizedStrings later to
        // get the page titles.
        localizedStrings = texts
        requireView().findViewById<TextView>(R.id.title)?.text =
            texts["auth_Review_app_policies"]

        requireView().findViewById<TextView>(R.id.cancel).text =
            texts["Cancel"]

        requireView().findViewById<TextView>(R.id.next)?.text =
            texts["auth_Next"]

        requireView().findViewById<TextView>(R.id.step_info)?.text =
            StringBuilder(
                texts["signup_Step"] + " " + POLICIES_STEP + " "
                        + texts["signup_of"] + " 3"
            )
        setPrivacyPolicyTermsConditionsText(
            texts["login_agree_to"],
            texts["login_terms_and_conditions"],
            texts["login_and_the"],
            texts["settings_Privacy_Policy"]
        )
        // The "cf" key is present only when getLocalizationKeys was called with the flag true, so
        // its presence picks both the text and the isCfText branch.
        val optInText = if (texts.containsKey("login_cf_email_acceptance")) {
            texts["login_cf_email_acceptance"]
        } else {
            texts["login_email_acceptance"]
        }

        setMarketingOptionText(
            optInText,
            texts["password_Contact_Us"]?.lowercase(Locale.getDefault()),
            texts.containsKey("login_cf_email_acceptance"),
            isIvanhoeBuilding
        )
    }

    private fun setPrivacyPolicyTermsConditionsText(
        firstPart: String?, terms: String?, secondPart: String?, privacy: String?
    ) {
        // Both link words sit inside one combined sentence, and each span is attached by matching
        // its own text.
        val spannableString = SpannableString("$firstPart $terms $secondPart $privacy")
        terms?.let { quotedTerms ->
            spannableString.setSpannableText(quotedTerms) {
                // The presenter gets the URL together with the localized title, so it can label
                // the page it opens.
                presenter.handleUrlClick(
                    getString(R.string.terms_conditions_url),
                    localizedStrings?.get("login_terms_and_conditions")
                )
            }
        }
        privacy?.let { quotedPrivacy ->
            spannableString.setSpannableText(quotedPrivacy) {
                presenter.handleUrlClick(
                    getString(R.string.privacy_policy_url),
                    localizedStrings?.get("settings_Privacy_Policy")
                )
            }
        }
        requireView().findViewById<CheckedTextView>(R.id.terms_conditions_privacy_policy_text).apply {
            text = spannableString
            // Without LinkMovementMethod, taps on the clickable spans would not reach their
            // handlers.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun setMarketingOptionText(
        text: String?,
        linkText: String?,
        isCfText: Boolean,
        isIvanhoeBuilding: Boolean
    ) {
        // When the flag client is null or the flag is off, the opt-in row is hidden; the flag
        // defaults to false.
        val launchDarkly = darklyListener.getLaunchDarkly(this)
        if (launchDarkly?.boolVariation("signup-email-opt-in-checkbox", false) == true) {
            // With a null link text nothing is set here, and the opt-in row keeps whatever text
            // the layout gives it.
            linkText?.let { quotedEmail ->
                val spannableString =
                    if (isCfText) {
                        // The cf text replaces only the link placeholder; the other text also has
                        // its brand placeholder filled.
                        SpannableString(text?.replace(LINK_LABEL, quotedEmail))
                    } else {
                        SpannableString(
                            text?.replace(LINK_LABEL, quotedEmail)
                                ?.replace(APP_BRAND_LABEL, "EXAMPLEBRAND")
                        )
                    }
                spannableString.setSpannableText(quotedEmail) {
                    // The URL is chosen in order: the cf variant first, then an Ivanhoe building,
                    // otherwise the generic page.
                    openUrl(
                        if (isCfText) {
                            R.string.cf_email_acceptance_url
                        } else if (isIvanhoeBuilding) {
                            R.string.ivanhoe_email_acceptance_url
                        } else {
                            R.string.generic_email_acceptance_url
                        }
                    )
                }
                requireView().findViewById<CheckedTextView>(R.id.signin_opt_in_text)
                    .apply {
                        setText(spannableString)
                        movementMethod = LinkMovementMethod.getInstance()
                    }
            }
        } else {
            // Hiding the checkbox makes sendBrazeIdentify send null instead of a checked state.
            requireView().findViewById<CheckedTextView>(R.id.signin_opt_in_text)
                .setVisible(false)
            requireView().findViewById<CheckBox>(R.id.signin_opt_in_checkbox)
                .setVisible(false)
        }
    }

    override fun sendBrazeIdentify(signUpEntity: SignUpEntity) {
        // Without a userUuid the identify call is skipped, but navigation still goes ahead below.
        signUpEntity.userUuid?.let {
            sendRegisterBrazeIdentify(
                it,
                signUpEntity.firstName,
                signUpEntity.lastName,
                signUpEntity.email,
                if (requireView().findViewById<CheckBox>(R.id.signin_opt_in_checkbox).isVisible) {
                    requireView().findViewById<CheckBox>(R.id.signin_opt_in_checkbox).isChecked
                } else {
                    null
                }
            )
        }
        // Called after the identify step, so the screen changes only once the opt-in state has
        // been read from the view.
        presenter.goToNextScreen()
    }

    override val toolbarId get(): Int {
        // The toolbar id comes from another module's R class, not from this app's R.
        return com.wilson3101.R.id.toolbar
    }

    // Localization is applied through the overload that also takes isIvanhoeBuilding.
    override fun setLocalization(texts: Map<String, String>) {
    }

    /**
     * startActivity throws if no app can handle the VIEW intent for the URL.
     */
    private fun openUrl(urlResId: Int) {
        val url = getString(urlResId)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    /**
     * Runs on each checkbox change, so Next tracks the checkbox: e.g. ticking enables it and
     * unticking disables it again.
     */
    private fun validate() {
        validateTermsConditions()
        requireView().findViewById<TextView>(R.id.next).isEnabled = isTermsConditionsAgreed
    }

    /**
     * The checkbox is the only source of the agreement flag; nothing else sets it.
     */
    private fun validateTermsConditions() {
        requireView().findViewById<CheckBox>(R.id.terms_conditions_privacy_policy_checkbox).apply {
            isTermsConditionsAgreed = isChecked
        }
    }

}
