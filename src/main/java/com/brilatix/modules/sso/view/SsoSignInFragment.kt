package com.brilatix.modules.sso.view

import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.Editable
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.visible
import com.brilatix.entities.sso.OIDCProviderEntity
import com.brilatix.entities.sso.SamlProviderEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.modules.sso.contract.SsoContract
import com.brilatix.modules.sso.di.DaggerSsoComponent
import com.brilatix.modules.sso.di.SsoComponent
import com.brilatix.modules.sso.presenter.SsoPresenter
import com.brilatix.utils.TextWatcherAdapter
import com.brilatix.utils.extensions.getCornerDrawable
import com.brilatix.utils.extensions.loadThemeImagesForSplash

/**
 * Single sign-on: the work email names the domain, the domain's identity providers are listed,
 * one opens in the SSO web view, and its redirect is exchanged for a token. Unless the domain
 * requires SSO the password sign-in stays offered.
 */
class SsoSignInFragment : BaseToolbarFragment<SsoPresenter, SsoContract.View>(), SsoContract.View {

    companion object {
        private const val EMAIL = "email"
        private const val NEED_CREATE_ACCOUNT = "need_create_account"

        /**
         * A null email is stored as is and means no email is prefilled.
         */
        fun newInstance(email: String? = null, needCreateAccount: Boolean = false) = SsoSignInFragment().apply {
            arguments = bundleOf(EMAIL to email, NEED_CREATE_ACCOUNT to needCreateAccount)
        }
    }

    private val component: SsoComponent by lazy {
        // Built on first use. This throws if the fragment is detached or the application is not
        // HqoApplication.
        DaggerSsoComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    /**
     * When the argument is missing, no account is created.
     */
    private val needCreateAccount: Boolean
        get() = arguments?.getBoolean(NEED_CREATE_ACCOUNT) ?: false

    /**
     * Null until setLocalization runs. Error texts shown before then are null.
     */
    private var localizedStrings: Map<String, String>? = null

    override val toolbarId = com.wilson3101.R.id.toolbar
    override val layoutId = R.layout.fragment_sso_sign_in

    override fun getViewForBind(): SsoContract.View = this

    override fun injectDependencies() = component.inject(this)

    override fun onResume() {
        super.onResume()
        setDarkSystemBar(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val next = requireView().findViewById<TextView>(R.id.next)
        next.background = StateListDrawable().apply {
            addState(intArrayOf(-android.R.attr.state_enabled), requireContext().getCornerDrawable(R.dimen.default_corners_radius, ContextCompat.getColor(requireContext(), R.color.signin_next_button_inactive)))
            addState(intArrayOf(android.R.attr.state_enabled), requireContext().getCornerDrawable(R.dimen.default_corners_radius, primaryColor))
        }
        next.setOnClickListener {
            // The email is checked after trimming. An invalid one shows the error and sends no
            // request.
            val isValid = Patterns.EMAIL_ADDRESS.matcher(email()).matches()
            requireView().findViewById<TextView>(R.id.error).apply {
                text = localizedStrings?.get("Valid_input")
                visible = !isValid
            }
            if (isValid) presenter.loadData(email())
        }
        emailInput().addTextChangedListener(object : TextWatcherAdapter {
            override fun afterTextChanged(s: Editable) {
                // A blank input disables Next, and any edit hides the current error.
                next.isEnabled = s.isNotBlank()
                requireView().findViewById<TextView>(R.id.error).visible = false
            }
        })
        requireView().findViewById<TextView>(R.id.default_sign_in).setOnClickListener {
            presenter.handleDefaultSignInClick(email(), needCreateAccount)
        }
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
            // If the fragment stack does not take the back step, the activity is closed.
            if (!handleBackButtonClick()) requireActivity().finish()
        }
        val email = arguments?.getString(EMAIL)
        // Sets the initial state. The setText below fires the watcher as well.
        next.isEnabled = !email.isNullOrBlank()
        // A known email lists its providers straight away.
        if (!email.isNullOrBlank()) {
            emailInput().setText(email)
            presenter.loadData(email)
        }
    }

    override fun applyFonts() {
        fontsProvider.headerFont.applyToViews(requireView().findViewById<TextView>(R.id.title), requireView().findViewById<TextView>(R.id.cancel))
        fontsProvider.bodyFont.applyToViews(
            requireView().findViewById<TextView>(R.id.email_headline),
            emailInput(),
            requireView().findViewById<TextView>(R.id.error),
            requireView().findViewById<TextView>(R.id.next),
            requireView().findViewById<TextView>(R.id.default_sign_in)
        )
    }

    override fun applyColors() {
        colorsProvider.defaultTextColor.setColorToViews(
            requireView().findViewById<TextView>(R.id.title),
            requireView().findViewById<TextView>(R.id.email_headline),
            requireView().findViewById<TextView>(R.id.cancel)
        )
        requireView().findViewById<TextView>(R.id.default_sign_in).setTextColor(primaryColor)
        setBackIconColorId(colorsProvider.defaultTextColor)
    }

    /**
     * One button per provider; an OIDC provider opens its redirect URI, a SAML provider its
     * single sign-on service, both ending at the provider's callback URI.
     */
    override fun setData(
        oidcProviders: List<OIDCProviderEntity>?,
        samlProviders: List<SamlProviderEntity>?,
        ssoRequired: Boolean?
    ) {
        val container = requireView().findViewById<LinearLayout>(R.id.providers_container)
        // Cleared first so a repeated load does not duplicate the buttons. OIDC buttons come
        // before SAML ones.
        container.removeAllViews()
        oidcProviders.orEmpty().forEach { addProviderButton(container, it.name, it.redirect_uri, it.callbackUri) }
        samlProviders.orEmpty().forEach { addProviderButton(container, it.name, it.singleSignonService, it.callbackUri) }
        // A null ssoRequired counts as not required and keeps the password option.
        requireView().findViewById<TextView>(R.id.default_sign_in).visible = ssoRequired != true
        if (oidcProviders.isNullOrEmpty() && samlProviders.isNullOrEmpty() && ssoRequired != true) {
            // No SSO for this domain: the password sign-in is the only way.
            presenter.handleDefaultSignInClick(email(), needCreateAccount)
        }
    }

    private fun addProviderButton(container: LinearLayout, name: String?, url: String?, redirectUrl: String?) {
        val button = TextView(requireContext())
        // The corner radius dimension also serves as the button padding and the top margin.
        val padding = resources.getDimensionPixelSize(R.dimen.default_corners_radius)
        button.setPadding(padding, padding, padding, padding)
        button.gravity = Gravity.CENTER
        button.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        button.text = name
        button.background = requireContext().getCornerDrawable(R.dimen.default_corners_radius, primaryColor)
        fontsProvider.bodyFont.applyToViews(button)
        // Null URLs are passed to the presenter as they are.
        button.setOnClickListener { presenter.handleProviderClick(url, redirectUrl) }
        container.addView(button, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            .apply { topMargin = padding })
    }

    override fun handleRedirectUrl(url: String) {
        presenter.handleRedirectLink(email())
    }

    override fun loadThemeImages(themeEntity: ThemeEntity?) {
        // Without a theme, the splash is not opened.
        themeEntity?.loadThemeImagesForSplash(requireContext()) { background, logo ->
            presenter.openSplash(background, logo)
        }
    }

    override fun showError() {
        requireView().findViewById<TextView>(R.id.error).apply {
            text = localizedStrings?.get("error_sso_sign_in")
            visible = true
        }
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun getLocalizationKeys(): List<String> = listOf(
        "Cancel",
        "auth_sso_sign_in",
        "auth_Auth_access_the_app_with_email",
        "auth_Auth_tap_to_type_work_email",
        "auth_Next",
        "auth_sign_in_with_password",
        "error_sso_sign_in",
        "Valid_input"
    )

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        requireView().findViewById<TextView>(R.id.cancel)?.text = texts["Cancel"]
        requireView().findViewById<TextView>(R.id.title)?.text = texts["auth_sso_sign_in"]
        requireView().findViewById<TextView>(R.id.email_headline)?.text = texts["auth_Auth_access_the_app_with_email"]
        emailInput().hint = texts["auth_Auth_tap_to_type_work_email"]
        requireView().findViewById<TextView>(R.id.next)?.text = texts["auth_Next"]
        requireView().findViewById<TextView>(R.id.default_sign_in)?.text = texts["auth_sign_in_with_password"]
    }

    private fun emailInput(): EditText = requireView().findViewById(R.id.input_field)

    /**
     * Trimmed so that surrounding spaces neither fail validation nor reach the presenter.
     */
    private fun email(): String = emailInput().text.toString().trim()
}
