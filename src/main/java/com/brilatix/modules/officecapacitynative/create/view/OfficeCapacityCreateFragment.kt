/*
 * Builds and shows a request form for office attendance on a date passed in the fragment
 * arguments, and hands the entered values to the presenter on submit. The presenter supplies
 * localized texts through setLocalization, then priorities and agreements through setData. Those
 * texts must arrive first, because the term row that setData prepends, and later the success
 * dialog, read them. The submit button is enabled only when checkSubmitEnabled finds an arrival
 * time, a selected priority and all terms confirmed. The time picker and the priority callback in
 * the companion file re-run that check.
 */
package com.brilatix.modules.officecapacitynative.create.view

import android.app.TimePickerDialog
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.enableBackButton
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.entities.officecapacity.OfficeAgreementEntity
import com.brilatix.entities.officecapacity.OfficePriorityEntity
import com.brilatix.modules.officecapacitynative.create.contract.OfficeCapacityCreateContract
import com.brilatix.modules.officecapacitynative.create.di.DaggerOfficeCapacityCreateComponent
import com.brilatix.modules.officecapacitynative.create.presenter.OfficeCapacityCreatePresenter
import com.brilatix.utils.extensions.getCornerDrawable
import kotlinx.android.synthetic.main.fragment_office_capacity_create.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class OfficeCapacityCreateFragment : BaseToolbarFragment<OfficeCapacityCreatePresenter, OfficeCapacityCreateContract.View>(), OfficeCapacityCreateContract.View {


    /**
     * Created on first use. This needs an attached activity whose application is an
     * HqoApplication, and it passes this fragment in as the view.
     */
    private val component by lazy {
        DaggerOfficeCapacityCreateComponent.factory().create(
            (activity?.application as HqoApplication).component,
            this
        )
    }

    internal var localizedStrings: Map<String, String>? = null
    /**
     * Falls back to an empty title when the argument is missing.
     */
    private val toolbarTitle get() = arguments?.getString(ARGUMENT_TOOLBAR_TITLE) ?: ""
    /**
     * Re-read from the arguments on every access. Without the argument, each read returns a new
     * current time.
     */
    private val date get() = arguments?.getSerializableExtra(Date::class.java, ARGUMENT_DATE) ?: Date()
    /**
     * Starts as the current time and is replaced only by the time picker callback.
     * checkSubmitEnabled looks at the field's text, not at this value.
     */
    private var arrivalDate = Date()
    /**
     * Assigned by the priority selection callback and read on submit as priorityId.
     */
    internal var priority: OfficePriorityEntity? = null
    /**
     * Read by checkSubmitEnabled; nothing in this file sets it.
     */
    internal var allTermsConfirmed = false

    private val priorityAdapter by lazy(OfficeCapacityCreateFragmentPriorityAdapterClosure2(this))
    private val termsAdapter by lazy(OfficeCapacityCreateFragmentTermsAdapterClosure2(this))

    override val toolbarId get() = com.wilson3101.R.id.toolbar

    override fun injectDependencies() {
        component.inject(this@OfficeCapacityCreateFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as? AppCompatActivity)?.setTitle(toolbarTitle)
        (requireActivity() as? AppCompatActivity)?.enableBackButton(toolbar)
        toolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // The state list shows the inactive color while the button is disabled and primaryColor
        // while it is enabled, both with the default corner radius.
        submit_request_button?.apply {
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
                    requireContext().getCornerDrawable(R.dimen.default_corners_radius, primaryColor)
                )
            }
            // Collects all form values at click time, so later edits to the fields are picked up.
            setOnClickListener {
                val department = department_input_field.text.toString()
                // This formatter uses the device's default time zone, while selectedTime is in
                // UTC. For example, 00:30 local on the 5th in UTC+2 yields date "…-05" but time
                // "…-04T22:30:00.000Z".
                val selectedDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
                // The 'Z' is a literal, not a zone offset, so arrivalDate is formatted in UTC to
                // match that label.
                val selectedTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.format(arrivalDate)
                // Null when no priority is chosen, though checkSubmitEnabled keeps the button
                // disabled in that case.
                val priorityId = priority?.id
                val reason = reason_input_field.text.toString()
                presenter.handleSubmitClick(department, selectedDate, selectedTime, priorityId, reason, termsAdapter.getSelectedUuid())
            }
        }

        arrival_time_value_edit?.setOnClickListener {
            setTime()
        }
        // Sets the initial enabled state from whatever the fields and selections hold at view
        // creation.
        checkSubmitEnabled()
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.bodyFont,
            date_title,
            date_value,
            arrival_time_title,
            arrival_time_value_edit,
            priority_title,
            reason_title,
            reason_input_field,
            department_title,
            department_input_field,
            terms_title,
            submit_request_button,
        )
    }

    override fun applyColors() {
        val primaryTextColor = colorsProvider.defaultTextColor
        // Only the section titles are recolored; the value fields and the button keep their own
        // colors.
        setColorToViews(primaryTextColor,
            date_title,
            arrival_time_title,
            priority_title,
            reason_title,
            department_title,
            terms_title
        )
    }

    override fun setData(priorities: List<OfficePriorityEntity>?, agreements: List<OfficeAgreementEntity>?) {
        val agreementsList = mutableListOf<OfficeAgreementEntity>()
        // A locally built term that always comes first in the list, ahead of the presenter's
        // agreements. Its texts come from localizedStrings, so they are null if setLocalization
        // has not run yet.
        val localizedTerm = OfficeAgreementEntity(
            null,
            localizedStrings?.get(LOCALIZATION_KEY_AGREEMENT_EXPANDED),
            true,
            null,
            "{link}",
            localizedStrings?.get(LOCALIZATION_KEY_ATTENDANCE_TERMS),
            getString(R.string.attendance_terms_url),
        )
        agreementsList.add(localizedTerm)
        // A null agreements list adds nothing, leaving only the local term.
        agreements?.let { agreementsList.addAll(it) }
        priorityAdapter.submitList(priorities)
        termsAdapter.submitList(agreementsList)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, because another screen may have changed the system bar in
        // between.
        setDarkSystemBar(true)
    }

    private fun setTime() {
        // The same calendar seeds the picker with the current hour and minute and is later reused
        // inside the callback.
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        val timePickerDialog = TimePickerDialog(
            requireActivity(),
            { _, selectedHour, selectedMinute ->
                calendar.time = date
                calendar.set(Calendar.HOUR_OF_DAY, selectedHour)
                calendar.set(Calendar.MINUTE, selectedMinute)
                // The calendar is reset to the date argument, so arrivalDate keeps that day; only
                // hour and minute come from the picker.
                arrivalDate = calendar.time
                // Shown in the default locale in 12-hour form with a zone name, e.g. "9:30 AM
                // GMT+02:00". A non-empty label is what lets the button enable.
                arrival_time_value_edit?.setText(SimpleDateFormat("h:mm a z", Locale.getDefault()).format(calendar.time))
                checkSubmitEnabled()
            },
            hour,
            minute,
            false
        )

        timePickerDialog.show()
    }

    internal fun checkSubmitEnabled() {
        // All three conditions must hold. With no arrival label, no selected priority or any term
        // unconfirmed, the button stays disabled.
        submit_request_button?.isEnabled = allTermsConfirmed && !arrival_time_value_edit?.text.isNullOrEmpty() && priorityAdapter.getSelectedPriority() != null
    }

    override fun getViewForBind() = this

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * The keys the base fragment asks to have localized. The results come back through
     * setLocalization.
     */
    override fun getLocalizationKeys(): List<String> {
        return listOf(
            LOCALIZATION_KEY_DONE,
            LOCALIZATION_KEY_ATTENDANCE_REQUEST,
            LOCALIZATION_KEY_DATE,
            LOCALIZATION_KEY_ARRIVAL_TIME,
            LOCALIZATION_KEY_PRIORITY,
            LOCALIZATION_KEY_REASON,
            LOCALIZATION_KEY_TAP_TO_ENTER,
            LOCALIZATION_KEY_DEPARTMENT,
            LOCALIZATION_KEY_TERMS,
            LOCALIZATION_KEY_UPDATE,
            LOCALIZATION_KEY_SUBMIT,
            LOCALIZATION_KEY_REPORT_SENT,
            LOCALIZATION_KEY_WILL_NOTIFY_YOU,
            LOCALIZATION_KEY_I_AGREE,
            LOCALIZATION_KEY_ARRIVAL_TIME_DESC,
            LOCALIZATION_KEY_AGREEMENT_EXPANDED,
            LOCALIZATION_KEY_ATTENDANCE_TERMS
        )
    }

    override fun setLocalization(texts: Map<String, String>) {
        // Kept so that setData and showSuccessfulDialog can build their texts later. A missing key
        // gives a null text.
        localizedStrings = texts
        date_title?.text = texts[LOCALIZATION_KEY_DATE]
        // Not localized text: the date argument is formatted as day-month-year in the default
        // locale.
        date_value?.text = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date)
        arrival_time_title?.text = texts[LOCALIZATION_KEY_ARRIVAL_TIME]
        arrival_time_value_edit?.hint = texts[LOCALIZATION_KEY_ARRIVAL_TIME_DESC]
        priority_title?.text = texts[LOCALIZATION_KEY_PRIORITY]
        reason_title?.text = texts[LOCALIZATION_KEY_REASON]
        reason_input_field?.hint = texts[LOCALIZATION_KEY_TAP_TO_ENTER]
        department_title?.text = texts[LOCALIZATION_KEY_DEPARTMENT]
        department_input_field?.hint = texts[LOCALIZATION_KEY_TAP_TO_ENTER]
        terms_title?.text = texts[LOCALIZATION_KEY_TERMS]
        // The button label comes from the update key, not the submit key.
        submit_request_button?.text = texts[LOCALIZATION_KEY_UPDATE]
        // Adapters are attached only here, so both lists stay detached until localization arrives.
        priority_list?.adapter = priorityAdapter
        terms_list?.adapter = termsAdapter
    }

    override fun showSuccessfulDialog() {
        val alert = AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get(LOCALIZATION_KEY_REPORT_SENT))
            .setIcon(R.drawable.ic_card_action_done_mark)
            .setMessage(localizedStrings?.get(LOCALIZATION_KEY_WILL_NOTIFY_YOU))
            .setPositiveButton(localizedStrings?.get(LOCALIZATION_KEY_DONE)) { dialog, _ ->
                dialog.dismiss()
                // Leaving the form happens only through this button, because the dialog is not
                // cancelable.
                parentFragmentManager.popBackStack()
            }
            .setCancelable(false)
            .show()

        // Tinting happens after show(), since the dialog's icon and button views exist only once
        // it is shown.
        val icon = alert.findViewById<ImageView>(android.R.id.icon)
        icon?.colorFilter = PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_IN)

        val positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton?.setTextColor(primaryColor)
    }

    override val layoutId get() = R.layout.fragment_office_capacity_create

    companion object {

        private const val LOCALIZATION_KEY_DONE = "Done"
        private const val LOCALIZATION_KEY_ATTENDANCE_REQUEST = "Office_Requests_Attendance_Request"
        private const val LOCALIZATION_KEY_DATE = "Office_Requests_Date"
        private const val LOCALIZATION_KEY_ARRIVAL_TIME = "Office_Requests_Arrival_time"
        private const val LOCALIZATION_KEY_PRIORITY = "Office_Requests_Priority"
        private const val LOCALIZATION_KEY_REASON = "Office_Requests_Reason"
        private const val LOCALIZATION_KEY_TAP_TO_ENTER = "Office_Requests_Tap_to_enter"
        private const val LOCALIZATION_KEY_DEPARTMENT = "Office_Requests_Department"
        private const val LOCALIZATION_KEY_TERMS = "Office_Requests_Terms"
        private const val LOCALIZATION_KEY_UPDATE = "Office_Requests_Update"
        private const val LOCALIZATION_KEY_SUBMIT = "Office_Requests_Submit"
        private const val LOCALIZATION_KEY_REPORT_SENT = "Office_Requests_Request_sent"
        private const val LOCALIZATION_KEY_WILL_NOTIFY_YOU = "Office_Requests_will_notify_you"
        private const val LOCALIZATION_KEY_I_AGREE = "Office_Requests_I_agree"
        private const val LOCALIZATION_KEY_ARRIVAL_TIME_DESC = "Office_Requests_Arrival_time_desc"
        private const val LOCALIZATION_KEY_AGREEMENT_EXPANDED = "Office_Requests_Agreement_expanded"
        private const val LOCALIZATION_KEY_ATTENDANCE_TERMS = "Office_Requests_attendance_terms"

        private const val ARGUMENT_TOOLBAR_TITLE = "toolbar_title"
        const val ARGUMENT_DATE = "argument_date"

        /**
         * The date is stored in the bundle as a Serializable and read back by the date getter. A
         * null title becomes an empty string there.
         */
        fun newInstance(toolbarTitle: String?, date: Date) = OfficeCapacityCreateFragment().apply {
            arguments = bundleOf(
                ARGUMENT_TOOLBAR_TITLE to toolbarTitle,
                ARGUMENT_DATE to date
            )
        }
    }
}
