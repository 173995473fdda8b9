package com.brilatix.modules.updatepassword.view

import android.os.Bundle
import android.text.Editable
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.textfield.TextInputLayout
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.shared.StatusResponseEntity
import com.brilatix.modules.updatepassword.contract.UpdatePasswordContract
import com.brilatix.modules.updatepassword.di.DaggerUpdatePasswordComponent
import com.brilatix.modules.updatepassword.di.UpdatePasswordComponent
import com.brilatix.modules.updatepassword.presenter.UpdatePasswordPresenter
import com.brilatix.utils.TextWatcherAdapter

/**
 * Changes the password. Save is enabled only when both fields are non-blank, and the request goes
 * out only when the new one is long enough.
 */
class UpdatePasswordFragment : BaseToolbarFragment<UpdatePasswordPresenter, UpdatePasswordContract.View>(),
    UpdatePasswordContract.View {

    companion object {
        /**
         * Counted on the untrimmed text, so spaces count. For example, seven characters show the
         * error and send nothing.
         */
        private const val MIN_PASSWORD_LENGTH = 8

        fun getInstance() = UpdatePasswordFragment()
    }

    override val toolbarId: Int = com.wilson3101.R.id.toolbar
    override val layoutId = R.layout.fragment_update_password

    private val component: UpdatePasswordComponent by lazy {
        DaggerUpdatePasswordComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    private var localizedStrings: Map<String, String>? = null

    override fun getViewForBind(): UpdatePasswordContract.View = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.titleFont, requireView().findViewById(R.id.update_password_title))
        applyToViews(
            fontsProvider.bodyRegularFont,
            requireView().findViewById(R.id.update_password_current),
            requireView().findViewById(R.id.update_password_new),
            requireView().findViewById(R.id.update_password_current_toggle),
            requireView().findViewById(R.id.update_password_new_toggle),
            requireView().findViewById(R.id.update_password_error),
            requireView().findViewById(R.id.update_password_save)
        )
    }

    override fun applyColors() {
        setColorToViews(
            colorsProvider.defaultTextColor,
            requireView().findViewById(R.id.update_password_title),
            requireView().findViewById(R.id.update_password_current_toggle),
            requireView().findViewById(R.id.update_password_new_toggle)
        )
        setBackIconColorId(colorsProvider.defaultTextColor)
    }

    private fun setListeners() {
        val current = requireView().findViewById<EditText>(R.id.update_password_current)
        val new = requireView().findViewById<EditText>(R.id.update_password_new)
        val save = requireView().findViewById<TextView>(R.id.update_password_save)
        val watcher = object : TextWatcherAdapter {
            override fun afterTextChanged(s: Editable) {
                // One watcher for both fields recomputes from both texts, whichever field changed.
                save.isEnabled = current.text.isNotBlank() && new.text.isNotBlank()
                requireView().findViewById<TextView>(R.id.update_password_error).setVisible(false)
            }
        }
        current.addTextChangedListener(watcher)
        new.addTextChangedListener(watcher)

        save.setOnClickListener {
            // Length is checked on click, not while typing, so Save can be enabled for a password
            // that is too short.
            if (new.text.length < MIN_PASSWORD_LENGTH) {
                requireView().findViewById<TextView>(R.id.update_password_error).apply {
                    text = getString(R.string.update_password_too_short)
                    setVisible(true)
                }
            } else {
                presenter.handleUpdatePasswordClick(current.text.toString(), new.text.toString())
            }
        }

        requireView().findViewById<TextView>(R.id.update_password_current_toggle).setOnClickListener {
            togglePasswordInput(it as TextView, current, requireView().findViewById(R.id.update_password_current_layout))
        }
        requireView().findViewById<TextView>(R.id.update_password_new_toggle).setOnClickListener {
            togglePasswordInput(it as TextView, new, requireView().findViewById(R.id.update_password_new_layout))
        }
    }

    /**
     * Shows or masks the input; only the label next to it toggles, the layout's own end icon does
     * nothing.
     */
    private fun togglePasswordInput(toggleTextView: TextView, editText: EditText, inputLayout: TextInputLayout) {
        // Replaces the end icon's listener on every toggle.
        inputLayout.setEndIconOnClickListener(UpdatePasswordFragmentTogglePasswordInputClosure)
        // Changing the transformation moves the cursor, so the selection is kept and restored
        // after.
        val selectionStart = editText.selectionStart
        val selectionEnd = editText.selectionEnd
        if (editText.transformationMethod is PasswordTransformationMethod) {
            // The label names the next action. Localized text is used when loaded, otherwise the
            // string resource.
            toggleTextView.text = localizedStrings?.get("auth_hide") ?: getString(R.string.update_password_hide)
            editText.transformationMethod = null
        } else {
            toggleTextView.text = localizedStrings?.get("auth_show") ?: getString(R.string.update_password_show)
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        editText.setSelection(selectionStart, selectionEnd)
    }

    override fun onPasswordUpdated(result: StatusResponseEntity) {
        Toast.makeText(requireContext(), R.string.update_password_done, Toast.LENGTH_SHORT).show()
        // After success, the fragment stack steps back. If it cannot, the activity closes.
        if (!handleBackButtonClick()) {
            requireActivity().finish()
        }
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun getLocalizationKeys(): List<String> = listOf(
        "settings_Update_Password",
        "auth_show",
        "auth_hide"
    )

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        // A missing title key leaves the layout's own text in place.
        texts["settings_Update_Password"]?.let {
            view?.findViewById<TextView>(R.id.update_password_title)?.text = it
        }
    }
}
