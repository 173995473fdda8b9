/*
 * This screen collects an email address, checks it against Patterns.EMAIL_ADDRESS and hands valid
 * input to the presenter, which calls back into the View methods for dialogs, loading, errors and
 * localization. Localized texts arrive through setLocalization and are kept in localizedStrings.
 * The validation error, the domain error and the not-found dialog read them later, and they are
 * skipped while the map is still null. onCreate postpones the enter transition, and onViewCreated
 * resumes it just before the first draw and wires the button, the text watcher and the focus
 * listener.
 */
package com.brilatix.modules.email.view

import android.content.Intent
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.modules.email.contract.EmailContract
import com.brilatix.modules.email.di.DaggerEmailComponent
import com.brilatix.modules.email.di.EmailComponent
import com.brilatix.modules.email.presenter.EmailPresenter
import com.brilatix.modules.farms.view.FarmsDialogFragment
import com.brilatix.utils.TextWatcherAdapter
import com.brilatix.utils.extensions.getCornerDrawable
import java.util.Locale

class EmailFragment: BaseFragment<EmailPresenter, EmailContract.View>(),
        EmailContract.View, View.OnFocusChangeListener {

    /**
     * Built on first access, which is injectDependencies. The fragment must already be attached,
     * because the host activity's application is cast to HqoApplication to get the parent
     * component.
     */
    private val emailComponent: EmailComponent by lazy {
        DaggerEmailComponent
                .factory()
                .create((activity?.application as HqoApplication).component, this)
    }
    /**
     * Updated only by validationEmail, so readers must call that first to get a value for the
     * current text.
     */
    private var isEmailValid = false
    override val layoutId: Int = R.layout.fragment_email

    override fun injectDependencies() {
        emailComponent.inject(this)
    }

    override fun getViewForBind(): EmailContract.View = this

    override fun onResume() {
        super.onResume()

        setDarkSystemBar(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pairs with postponeEnterTransition in onCreate; without this call the screen's enter
        // transition would stay postponed.
        view.doOnPreDraw { startPostponedEnterTransition() }
        val nextButton = requireView().findViewById<TextView>(R.id.next)
        // The disabled state uses the inactive grey and the enabled state uses primaryColor, so
        // the background follows the button's isEnabled flag as the text watcher toggles it.
        val drawable = StateListDrawable()
        drawable.addState(
                intArrayOf(-android.R.attr.state_enabled),
                requireContext().getCornerDrawable(R.dimen.default_corners_radius, ContextCompat.getColor(requireContext(), R.color.signin_next_button_inactive))
        )
        drawable.addState(
                intArrayOf(android.R.attr.state_enabled),
                requireContext().getCornerDrawable(R.dimen.default_corners_radius, primaryColor)
        )
        nextButton.background = drawable
        // The email is re-validated on every click, so a stale result from the last focus loss is
        // never used.
        nextButton.setOnClickListener {
            validationEmail()
            if (isEmailValid) presenter.handleNextClick(requireView().findViewById<EditText>(R.id.input_field).text.toString())
        }
        requireView().findViewById<EditText>(R.id.input_field).onFocusChangeListener = this
        requireView().findViewById<EditText>(R.id.input_field).addTextChangedListener(object: TextWatcherAdapter {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                super.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)

            }

            override fun afterTextChanged(s: Editable) {
                // Only blankness is checked here: "   " disables the button and "a" enables it,
                // and the format is checked on click or focus loss.
                requireView().findViewById<TextView>(R.id.next).isEnabled = s.isNotBlank()
                // The whole text must equal FARM_PATTERN exactly, and the dialog opens again each
                // time an edit leaves the text equal to it.
                if (s.toString() == FARM_PATTERN) {
                    FarmsDialogFragment.newInstance()
                            .show(parentFragmentManager, "FarmsDialogFragment")
                }
            }
        })
        // With the safe call, the listener is skipped if the layout has no such button.
        requireView().findViewById<TextView>(R.id.create_account_btn)?.apply {
            setTextColor(primaryColor)
            setOnClickListener {
                presenter.handleCreateAccountClick()
            }
        }
    }

    override fun applyFonts() {
        applyToViews(
                fontsProvider.titleFont,
                requireView().findViewById(R.id.welcome_title)
        )

        applyToViews(
                fontsProvider.bodyFont,
                requireView().findViewById(R.id.email_headline),
                requireView().findViewById(R.id.input_field),
                requireView().findViewById(R.id.error_text),
                requireView().findViewById(R.id.next),
                requireView().findViewById(R.id.create_account_btn)
        )
    }

    override fun applyColors() {
        setColorToViews(
                colorsProvider.defaultTextColor,
                requireView().findViewById(R.id.welcome_title),
                requireView().findViewById(R.id.email_headline),
                requireView().findViewById(R.id.input_field)
        )
    }

    /**
     * Called only from setLocalization, so localizedStrings is already set when the title text is
     * read. The logo, the four bubbles and both signin containers share one visibility value and
     * are shown or hidden together.
     */
    private fun setVisibility() {
        val visibility: Int
        // The branded welcome layout is shown only when this build is the HqO module
        if ("sampletower".toUpperCase(Locale.getDefault()) == requireContext().getString(R.string.module_name_hqo)) {
            visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.email_fragment_root)?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            requireView().findViewById<TextView>(R.id.welcome_title)?.text = localizedStrings?.get("auth_Welcome_to_HqO")
        } else {
            visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.email_fragment_root)?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_grey))
            // The title comes from the login_to_app format, filled with the localized prefix and
            // the app name.
            requireView().findViewById<TextView>(R.id.welcome_title)?.text = requireContext().getString(R.string.login_to_app, localizedStrings?.get("auth_Login_to"), getString(R.string.app_name))
        }

        requireView().findViewById<ImageView>(R.id.email_logo)?.visibility = visibility
        requireView().findViewById<FloatingActionButton>(R.id.first_bubble)?.visibility = visibility
        requireView().findViewById<FloatingActionButton>(R.id.second_bubble)?.visibility = visibility
        requireView().findViewById<FloatingActionButton>(R.id.third_bubble)?.visibility = visibility
        requireView().findViewById<FloatingActionButton>(R.id.fourth_bubble)?.visibility = visibility
        requireView().findViewById<RelativeLayout>(R.id.signin_top)?.visibility = visibility
        requireView().findViewById<RelativeLayout>(R.id.signin_bottom)?.visibility = visibility
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter transition is postponed until the view is first drawn; onViewCreated starts it.
        postponeEnterTransition()
    }

    /**
     * The whole field text must match, so an empty field fails and shows the error. The error text
     * is reset to the Valid_input message here, which replaces any domain message set by
     * onBuildingsListEmpty.
     */
    private fun validationEmail() {
        isEmailValid = Patterns.EMAIL_ADDRESS.matcher(requireView().findViewById<EditText>(R.id.input_field).text.toString()).matches()
        requireView().findViewById<TextView>(R.id.error_text)?.isVisible = !isEmailValid
        requireView().findViewById<TextView>(R.id.error_text)?.text = localizedStrings?.get("Valid_input")
    }

    /**
     * Null until setLocalization runs; every reader checks for null first.
     */
    private var localizedStrings: Map<String, String>? = null
    /**
     * The callback is handed to the dialog, and the dialog is added to the child fragment manager
     * under PROCEED_TAG.
     */
    override fun showProceedDialog(callback: () -> Unit) {
        GuestProcessDialog.newInstance(primaryColor).apply {
            proceedCallback = callback
            show(this@EmailFragment.childFragmentManager, PROCEED_TAG)
        }
    }

    override fun showEmptyBuildingGuestDialog(domain: String, supportEmail: String) {
        val context = requireContext()
        // If the strings have not arrived yet, no dialog is shown at all.
        localizedStrings?.let {
            AlertDialog.Builder(context)
                    .setTitle(it["auth_Company_Email_Not_Found"])
                    .setMessage("${getEmailNotRegisteredToBuildingsText(it, domain)} " +
                            "${it["auth_work_email_not_personal_address"]}\n\n" +
                            it["auth_correct_email_seeing_error"])
                    .setPositiveButton(it["auth_Report"]) { dialog, _ ->
                        dialog.dismiss()
                        // ACTION_SENDTO with a mailto: URI limits the chooser to email apps. The
                        // dialog title becomes the subject and the not-registered text becomes the
                        // body.
                        val intent = Intent(Intent.ACTION_SENDTO).apply {
                            data = Uri.parse("mailto:")
                            putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
                            putExtra(Intent.EXTRA_SUBJECT, it["auth_Company_Email_Not_Found"])
                            putExtra(Intent.EXTRA_TEXT, getEmailNotRegisteredToBuildingsText(it, domain))
                        }

                        // startActivity is called only if some app can handle the intent, since
                        // starting an intent with no handler would throw.
                        if (intent.resolveActivity(requireActivity().packageManager) != null) {
                            startActivity(intent)
                        }
                    }
                    .setNegativeButton(it["auth_Close"]) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
        }
    }

    private fun getEmailNotRegisteredToBuildingsText(strings: Map<String, String>, domain: String): String? {
        // Every DOMAIN_PATTERN placeholder is replaced with the domain. For example, "No buildings
        // for {domain}" with "corp.com" gives "No buildings for corp.com". The result is null if
        // the key is missing.
        return strings["auth_email_not_registered_to_buildings"]?.replace(DOMAIN_PATTERN, domain)
    }

    override fun sendMailToSupport(intent: Intent) {
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * These keys match the ones read by setLocalization, setVisibility, validationEmail and the
     * dialogs; a key left out here would read as null there.
     */
    override fun getLocalizationKeys(): List<String> {
        return listOf(
                "auth_email_not_registered_to_buildings",
                "auth_work_email_not_personal_address",
                "auth_correct_email_seeing_error",
                "auth_Close",
                "auth_Report",
                "auth_Company_Email_Not_Found",
                "auth_Welcome_to_HqO",
                "auth_Login_to",
                "auth_Next",
                "auth_Auth_access_the_app_with_email",
                "auth_Auth_tap_to_type_work_email",
                "auth_Auth_dont_have_a_work_email",
                "Valid_input"
        )
    }

    /**
     * The map is stored before setVisibility runs, because setVisibility reads the welcome strings
     * from it.
     */
    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        requireView().findViewById<TextView>(R.id.next)?.text = texts["auth_Next"]
        requireView().findViewById<TextView>(R.id.email_headline)?.text = texts["auth_Auth_access_the_app_with_email"]
        requireView().findViewById<EditText>(R.id.input_field)?.hint = texts["auth_Auth_tap_to_type_work_email"]
        requireView().findViewById<TextView>(R.id.create_account_btn)?.text = texts["auth_Auth_dont_have_a_work_email"]
        requireView().findViewById<TextView>(R.id.error_text)?.text = texts["Valid_input"]
        setVisibility()
    }

    /**
     * Validates only when the field loses focus, so the error does not flash while the user is
     * still typing.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            validationEmail()
        }
    }

    override fun onBuildingsListEmpty() {
        // The button is enabled again by the text watcher on the next edit of a non-blank value.
        requireView().findViewById<TextView>(R.id.next).isEnabled = false

        val domain = requireView().findViewById<EditText>(R.id.input_field).text.toString().substringAfter(EMAIL_DOMAIN_DELIMITER)
        localizedStrings?.let {
            requireView().findViewById<TextView>(R.id.error_text)?.text = getEmailNotRegisteredToBuildingsText(it, domain)
            requireView().findViewById<TextView>(R.id.error_text)?.isVisible = true
        }
    }

    companion object {
        private const val PROCEED_TAG = "proceedDialog"
        private const val FARM_PATTERN = "!FARM"

        fun newInstance(): EmailFragment {
            return EmailFragment()
        }
    }
}
