/*
 * Shows the second sign-up step, where the user enters a first and last name, and forwards them to
 * the presenter. The SignUpEntity arrives through the fragment arguments set by newInstance. Text
 * watchers on both inputs re-run validateFields, which enables Next only while both names are
 * non-blank. On a valid click the names are written into the entity and the presenter routes
 * onward. Localized strings arrive through setLocalization after the presenter resolves the keys
 * from getLocalizationKeys.
 */
package com.brilatix.modules.signup.account.view

import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.modules.signup.account.di.DaggerCreateAccountComponent
import com.brilatix.modules.signup.account.presenter.CreateAccountPresenter
import com.brilatix.modules.signup.base.BaseSignUpFragment
import com.brilatix.modules.signup.account.contract.CreateAccountContract
import com.brilatix.utils.extensions.getCornerDrawable

class CreateAccountFragment : BaseSignUpFragment<CreateAccountPresenter, CreateAccountContract.View>(),
    CreateAccountContract.View {

    override val layoutId = R.layout.fragment_sign_up_create_account
    override fun getViewForBind(): CreateAccountContract.View = this

    /**
     * Built on first use from injectDependencies; at that point the fragment must be attached to
     * an activity whose application is an HqoApplication, otherwise the cast throws.
     */
    private val component by lazy {
        DaggerCreateAccountComponent.factory()
            .create(
                appComponent = (activity?.application as HqoApplication).component,
                fragment = this
            )
    }

    /**
     * Recomputed by validateFields on every edit of either input and again on each Next click.
     */
    private var isFieldsValid = false

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read with a safe cast, so a missing or differently typed argument yields null, and Next
        // clicks then do nothing.
        val signUpEntity = arguments?.getSerializable("sign_up_entity") as? SignUpEntity
        view.findViewById<TextView>(R.id.next).let {
            // StateListDrawable uses the first state set that matches, so a disabled button gets
            // the inactive color and an enabled one primaryColor; toggling isEnabled in
            // validateFields swaps between them.
            val mockShape = StateListDrawable().apply {
                addState(
                    intArrayOf(-android.R.attr.state_enabled), getCornerDrawable(
                        requireContext(), radiusRes = R.dimen.default_corners_radius,
                        color = ContextCompat.getColor(requireContext(), R.color.signin_next_button_inactive)
                    )
                )
                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    getCornerDrawable(requireContext(), R.dimen.default_corners_radius, primaryColor)
                )
            }
            it.background = mockShape
            it.setOnClickListener {
                // Re-checks both inputs at click time, so the decision uses the current text.
                validateFields()
                if (isFieldsValid && signUpEntity != null) {
                    // apply changes the entity read from the arguments and passes that same object
                    // on; names are taken as typed and not trimmed, so " Ann" passes isBlank and
                    // keeps its leading space.
                    presenter.handleNextClick(signUpEntity.apply {
                        firstName = requireView().findViewById<EditText>(R.id.first_name_input).text.toString()
                        lastName = requireView().findViewById<EditText>(R.id.last_name_input).text.toString()
                    })
                }
            }
        }

        // Validation runs only after each edit completes; the other two callbacks are required by
        // TextWatcher and left empty.
        requireView().findViewById<EditText>(R.id.first_name_input).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validateFields()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // Same hook for the last-name input, so editing either field updates the button state.
        requireView().findViewById<EditText>(R.id.last_name_input).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validateFields()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * The header font goes to the title only; the body font covers the labels, both inputs and the
     * Next button.
     */
    override fun applyFonts() {
        super.applyFonts()

        applyToViews(
            fontsProvider.headerFont,
            requireView().findViewById(R.id.title)
        )

        applyToViews(
            fontsProvider.bodyFont,
            requireView().findViewById(R.id.step_info),
            requireView().findViewById(R.id.first_name),
            requireView().findViewById<EditText>(R.id.first_name_input),
            requireView().findViewById(R.id.last_name),
            requireView().findViewById<EditText>(R.id.last_name_input),
            requireView().findViewById(R.id.next)
        )
    }

    /**
     * Only the title and the static labels are recolored; the inputs and the Next button are not
     * passed here.
     */
    override fun applyColors() {
        super.applyColors()

        setColorToViews(
            colorsProvider.defaultTextColor,
            requireView().findViewById(R.id.title),
            requireView().findViewById(R.id.step_info),
            requireView().findViewById(R.id.first_name),
            requireView().findViewById(R.id.last_name)
        )
    }

    /**
     * isBlank treats whitespace-only text as empty, so "  " in either field keeps Next disabled;
     * both fields must pass.
     */
    private fun validateFields() {
        isFieldsValid =
            !requireView().findViewById<EditText>(R.id.first_name_input).text.isBlank() &&
                    !requireView().findViewById<EditText>(R.id.last_name_input).text.isBlank()

        requireView().findViewById<TextView>(R.id.next)?.isEnabled = isFieldsValid
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override val toolbarId: Int
        get() = com.wilson3101.R.id.toolbar

    /**
     * The presenter passes this list to LocalizedStringsProvider; each key here matches a lookup
     * in setLocalization.
     */
    override fun getLocalizationKeys(): List<String> = listOf(
            "signup_Create_account",
            "signup_Step",
            "signup_of",
            "auth_First_name",
            "auth_tap_to_type_first_name",
            "auth_Last_name",
            "auth_tap_to_type_last_name",
            "auth_Next",
            "Cancel"
        )

    override fun setLocalization(texts: Map<String, String>) {

        // Saves the full map in the inherited localizedStrings property before filling the views.
        localizedStrings = texts
        requireView().findViewById<TextView>(R.id.cancel).text = texts["Cancel"]
        requireView().findViewById<TextView>(R.id.title)?.text = texts["signup_Create_account"]
        // Builds the step caption from two keys around fixed numbers; with "Step" and "of" it
        // reads "Step 2 of 5".
        requireView().findViewById<TextView>(R.id.step_info)?.text =
            texts["signup_Step"] + " " + "2" + " " + texts["signup_of"] + " " + "5"
        requireView().findViewById<TextView>(R.id.first_name)?.text = texts["auth_First_name"]
        requireView().findViewById<EditText>(R.id.first_name_input)?.hint = texts["auth_tap_to_type_first_name"]
        requireView().findViewById<TextView>(R.id.last_name)?.text = texts["auth_Last_name"]
        requireView().findViewById<EditText>(R.id.last_name_input)?.hint = texts["auth_tap_to_type_last_name"]
        requireView().findViewById<TextView>(R.id.next)?.text = texts["auth_Next"]
    }

    companion object {

        private const val CURRENT_STEP = 2

        /**
         * Stores the entity under the same "sign_up_entity" key that onViewCreated reads;
         * SignUpEntity must be Serializable for bundleOf and getSerializable to carry it.
         */
        fun newInstance(signUpEntity: SignUpEntity): CreateAccountFragment = CreateAccountFragment().apply {
            arguments = bundleOf(
                "sign_up_entity" to signUpEntity
            )
        }
    }
}
