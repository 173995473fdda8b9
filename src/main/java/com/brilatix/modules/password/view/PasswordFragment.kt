/*
 * Password entry screen that reads the email from its arguments, collects a password and forwards
 * user actions to PasswordPresenter. setListeners wires the buttons and the text field once the
 * view exists. The presenter then calls back into the View methods: setLocalization,
 * showLoading/hideLoading, showError and loadThemeImages. The strings map stored by
 * setLocalization is reused later when toggling password visibility, so the visibility toggle
 * depends on localization having been applied.
 */
package com.brilatix.modules.password.view

import android.content.res.ColorStateList
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.Editable
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.updatePaddingRelative
import com.google.android.material.textfield.TextInputLayout
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getStatusBarHeight
import com.brilatix.core.utils.extensions.getLong
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.visible
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.modules.password.contract.PasswordContract
import com.brilatix.modules.password.di.DaggerPasswordComponent
import com.brilatix.modules.password.di.PasswordComponent
import com.brilatix.modules.password.presenter.PasswordPresenter
import com.brilatix.utils.TextWatcherAdapter
import com.brilatix.utils.extensions.getCornerDrawable
import com.brilatix.utils.extensions.loadThemeImagesForSplash

class PasswordFragment : BaseToolbarFragment<PasswordPresenter, PasswordContract.View>(), PasswordContract.View {

    companion object {
        const val EMAIL_AUTH = "EMAIL_AUTH"
        /**
         * The email is passed under EMAIL_AUTH and later read back by the `email` getter.
         */
        fun getInstance(email: String) = PasswordFragment().apply {
            arguments = bundleOf(EMAIL_AUTH to email)
        }
    }

    override val toolbarId = com.wilson3101.R.id.toolbar
    override val layoutId = R.layout.fragment_password

    /**
     * Built on first access, not at construction. It needs an attached activity whose application
     * is an HqoApplication; otherwise the cast fails.
     */
    private val component: PasswordComponent by lazy {
        DaggerPasswordComponent.factory().create((activity?.application as HqoApplication).getComponent(), this)
    }
    /**
     * Re-read on each access. A missing argument or missing key gives "", which is what the click
     * handlers then send to the presenter.
     */
    private val email: String get() = arguments?.getString(EMAIL_AUTH).orEmpty()

    override fun injectDependencies() = component.inject(this)

    override fun onResume() {
        super.onResume()
        setDarkSystemBar(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pushes the toolbar content below the status bar by adding its height as top padding.
        requireView().findViewById<Toolbar>(R.id.toolbar)
                .updatePaddingRelative(top = requireContext().getStatusBarHeight())
        setListeners()
    }

    override fun applyFonts() {
        applyToViews(
            fontsProvider.getHeaderFont(),
            requireView().findViewById(R.id.password_headline),
            requireView().findViewById(R.id.cancel)
        )
        applyToViews(
            fontsProvider.getBodyFont(),
            requireView().findViewById(R.id.password_title),
            requireView().findViewById<EditText>(R.id.input_field),
            requireView().findViewById(R.id.error),
            requireView().findViewById(R.id.next),
            requireView().findViewById(R.id.forgot_password_btn),
            requireView().findViewById(R.id.password_toggle_button)
        )
    }

    override fun applyColors() {
        val defaultTextColor = colorsProvider.getDefaultTextColor()
        setColorToViews(
            defaultTextColor,
            requireView().findViewById<TextView>(R.id.password_toggle_button),
            requireView().findViewById<TextView>(R.id.cancel),
            requireView().findViewById<TextView>(R.id.forgot_password_btn)
        )
        ViewCompat.setBackgroundTintList(
            requireView().findViewById<RelativeLayout>(R.id.next_layout),
            ColorStateList.valueOf(getPrimaryColor())
        )
        setBackIconColorId(colorsProvider.getDefaultTextColor())
    }

    private fun setListeners() {
        requireView().findViewById<TextView>(R.id.next).apply {
            // The Next button's background depends on its enabled state. Disabled uses the
            // inactive sign-in color, and enabled uses the primary color, both with default corner
            // radius. This is driven by the text watcher below.
            background = StateListDrawable().apply {
                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    requireContext().getCornerDrawable(
                        R.dimen.default_corners_radius,
                        ContextCompat.getColor(requireContext(), R.color.signin_next_button_inactive)
                    )
                )
                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    requireContext().getCornerDrawable(R.dimen.default_corners_radius, getPrimaryColor()))
            }
            // Reads the field text at click time, so the presenter gets the current password, not
            // one captured earlier.
            setOnClickListener { presenter.handleNextClick(email, requireView().findViewById<EditText>(R.id.input_field).text.toString()) }
        }

        requireView().findViewById<TextView>(R.id.forgot_password_btn).setOnClickListener { presenter.handleForgotPasswordClick(email) }

        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener { presenter.handleCancelClick() }

        requireView().findViewById<EditText>(R.id.input_field).addTextChangedListener(object : TextWatcherAdapter {
            override fun afterTextChanged(s: Editable) {
                // Next is enabled only for non-blank input. For example, "   " leaves it disabled
                // and "a" enables it. Any edit also hides a shown error.
                requireView().findViewById<TextView>(R.id.next).isEnabled = !s.isBlank()
                resetError()
            }
        })

        requireView().findViewById<TextView?>(R.id.password_toggle_button)?.setOnClickListener {
            togglePasswordInput(
                it as TextView,
                requireView().findViewById(R.id.input_field),
                requireView().findViewById(R.id.password_input_layout)
            )
        }
    }

    /**
     * Null until setLocalization runs. togglePasswordInput compares the button label against these
     * values.
     */
    private var localizedStrings: Map<String, String>? = null

    private fun togglePasswordInput(
        toggleTextView: TextView,
        editText: EditText,
        passwordInputLayout: TextInputLayout
    ) {
        passwordInputLayout.setEndIconOnClickListener { }
        // The selection is saved before swapping the transformation method and restored afterwards
        // with setSelection.
        val selectionStart = editText.selectionStart
        val selectionEnd = editText.selectionEnd
        // If the label equals the "auth_show" string, the password is revealed and the label
        // becomes "auth_hide"; otherwise it is masked again. If localizedStrings is still null,
        // the comparison is against null, never matches, and the else branch masks the text and
        // sets the label to null.
        if (toggleTextView.text.toString() == localizedStrings?.get("auth_show")) {
            toggleTextView.text = localizedStrings?.get("auth_hide")
            editText.transformationMethod = null
        } else {
            toggleTextView.text = localizedStrings?.get("auth_show")
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        editText.setSelection(selectionStart, selectionEnd)
    }

    override fun getViewForBind(): PasswordContract.View = this

    /**
     * With a null theme nothing loads, and openSplash is not called from here.
     */
    override fun loadThemeImages(themeEntity: ThemeEntity?) {
        themeEntity?.loadThemeImagesForSplash(requireContext()) { background, logo ->
            presenter.openSplash(background, logo)
        }
    }

    override fun showLoading() {
        requireView().findViewById<ImageView>(R.id.progress_password).visible = true
        requireView().findViewById<TextView>(R.id.next).visibility = View.INVISIBLE
        // Spins the progress image a full turn around its own center (pivot 0.5, 0.5), repeating
        // forever with a linear rate. The period comes from an integer resource. Next is made
        // INVISIBLE, not gone, so it keeps its space.
        requireView().findViewById<ImageView>(R.id.progress_password).startAnimation(RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        ).apply {
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            duration = resources.getLong(R.integer.button_progress_animation_duration)
        })
    }

    override fun hideLoading() {
        // The infinite animation is cleared explicitly, not only hidden.
        requireView().findViewById<ImageView>(R.id.progress_password).clearAnimation()
        requireView().findViewById<ImageView>(R.id.progress_password).visible = false
        requireView().findViewById<TextView>(R.id.next).visible = true
    }

    /**
     * Each key here is looked up in setLocalization, "auth_show" and "auth_hide" also in
     * togglePasswordInput. A key dropped from this list makes those lookups return null.
     */
    override fun getLocalizationKeys(): List<String> {
        return listOf(
                "Cancel",
                "auth_Welcome_back",
                "login_Password",
                "auth_tap_to_type_password",
                "error_invalid_user",
                "login_Lets_go",
                "login_Forgot_Password",
                "auth_show",
                "auth_hide"
        )
    }

    override fun setLocalization(texts: Map<String, String>) {
        // The full map is kept for togglePasswordInput, not only applied to views.
        localizedStrings = texts
        requireView().findViewById<TextView?>(R.id.cancel)?.text = texts["Cancel"]
        requireView().findViewById<TextView?>(R.id.password_headline)?.text = texts["auth_Welcome_back"]
        requireView().findViewById<TextView?>(R.id.password_title)?.text = texts["login_Password"]
        requireView().findViewById<EditText?>(R.id.input_field)?.hint = texts["auth_tap_to_type_password"]
        requireView().findViewById<TextView?>(R.id.error)?.text = texts["error_invalid_user"]
        requireView().findViewById<TextView?>(R.id.next)?.text = texts["login_Lets_go"]
        requireView().findViewById<TextView?>(R.id.forgot_password_btn)?.text = texts["login_Forgot_Password"]
        // The toggle label is reset to the "show" text, so the next tap takes the reveal branch of
        // togglePasswordInput.
        requireView().findViewById<TextView?>(R.id.password_toggle_button)?.text = texts["auth_show"]
    }

    override fun showError() {
        // hideLoading is also called, so after a failed attempt the spinner stops and Next is
        // visible again.
        requireView().findViewById<TextView>(R.id.error).visible = true
        hideLoading()
    }

    private fun resetError() {
        // Called from the text watcher on every edit, so the error disappears as soon as the user
        // types.
        requireView().findViewById<TextView>(R.id.error).visible = false
    }
}
