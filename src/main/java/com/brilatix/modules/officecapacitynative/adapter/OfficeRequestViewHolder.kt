/*
 * Fills one office request row from an entity. The request's priority and approval status ids are
 * resolved through the supplied lookup lists, and the matching names are mapped onto the sealed
 * Priority and ApprovalStatus objects. Those objects select localized texts, visibility and icons
 * for the row's views. Every text is read from localizedStrings by key, so a null map or a missing
 * key gives a null value instead of an exception. The pending description uses the shared date
 * moved back one day, and approved rows get a terms link that calls onTermsClick. Fonts and text
 * colours are applied after the texts on each bind.
 */
package com.brilatix.modules.officecapacitynative.adapter

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setSpannableText
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.officecapacity.ApprovalStatus
import com.brilatix.entities.officecapacity.OfficePriorityEntity
import com.brilatix.entities.officecapacity.OfficeRequestEntity
import com.brilatix.entities.officecapacity.Priority
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class OfficeRequestViewHolder(
    itemView: View,
    private val onTermsClick: () -> Unit,
    private val priorities: List<OfficePriorityEntity>,
    private val approvalStatuses: List<OfficePriorityEntity>,
    private val localizedStrings: Map<String, String>?,
    private val date: Date,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
) : BaseViewHolder<OfficeRequestEntity>(itemView) {

    override fun bindView(item: OfficeRequestEntity) {
        setPriority(item)
        setReason(item)

        // When the status id matches no lookup entry or no known status name, the icon, title and
        // description are not written and keep whatever an earlier bind put in this recycled view.
        getApprovalStatus(item)?.run {
            setIcon(this)
            setTitle(this)
            setDescription(this)
        }

        fontsProvider.bodyFont
            .applyToViews(
                itemView.findViewById<TextView>(R.id.title),
                itemView.findViewById<TextView>(R.id.priority),
                itemView.findViewById<TextView>(R.id.reason),
                itemView.findViewById<TextView>(R.id.description)
            )

        colorsProvider.defaultTextColor
            .setColorToViews(
                itemView.findViewById<TextView>(R.id.title),
                itemView.findViewById<TextView>(R.id.description)
            )
    }

    private fun setDescription(status: ApprovalStatus) {
        // The description text is assigned before the approved link is appended, so each bind
        // starts from fresh text and links never pile up across rebinds.
        itemView.findViewById<TextView>(R.id.description).text =
            when (status) {
                ApprovalStatus.Denied -> localizedStrings?.get("Office_Requests_request_cannot_be")
                ApprovalStatus.Pending -> {
                    // Both placeholders are replaced at every occurrence. {date} becomes the day
                    // before date in MM-dd-yyyy form, and {time} becomes the fixed time constant.
                    // A missing key makes the whole chain null and clears the description.
                    localizedStrings?.get("Office_Requests_will_notify")
                        ?.replace(DATE_PLACEHOLDER, getPendingRequestDescriptionDate())
                        ?.replace(TIME_PLACEHOLDER, PENDING_REQUEST_DESCRIPTION_TIME)
                }
                ApprovalStatus.Approved -> {
                    // The trailing space separates this sentence from the terms link appended
                    // below.
                    StringBuilder()
                        .append(localizedStrings?.get("Office_Requests_looking_forward"))
                        .append(' ')
                        .toString()
                }
            }

        // Approved requests get a clickable terms link appended to the description
        if (status == ApprovalStatus.Approved) {
            val policyTerms = localizedStrings?.get("Office_Requests_here_link").orEmpty()
            val spannableText = SpannableString(policyTerms)

            spannableText.setSpannableText(policyTerms, onTermsClick)
            itemView.findViewById<TextView>(R.id.description).apply {
                append(spannableText)
                // Clickable spans in a TextView only receive taps once a LinkMovementMethod is
                // set.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    // The day before the request date, formatted for the pending description
    private fun getPendingRequestDescriptionDate(): String {
        val calendarMinusDay = Calendar.getInstance()
        calendarMinusDay.time = date
        // Calendar.add rolls across month and year boundaries, so the first day of a month becomes
        // the last day of the previous month.
        calendarMinusDay.add(Calendar.DATE, MINUS_DAY)

        return SimpleDateFormat("MM-dd-yyyy", Locale.getDefault()).format(calendarMinusDay.time)
    }

    private fun setReason(item: OfficeRequestEntity) {
        // Any non-null reason, including an empty one, shows the reason view and fills it through
        // the reason format string.
        if (item.reason != null) {
            itemView.findViewById<TextView>(R.id.reason).setVisible(true)
            itemView.findViewById<TextView>(R.id.reason).text =
                itemView.context.getString(R.string.office_request_reason_format, item.reason)
        } else {
            // Views hidden here and in setPriority are shown again on a later bind that has a
            // value for them.
            itemView.findViewById<TextView>(R.id.reason).setVisible(false)
        }
    }

    private fun setPriority(item: OfficeRequestEntity) {
        // The elvis branch runs only when getPriority returns null, which happens when priorityId
        // matches no lookup entry or the entry's name matches no Priority object.
        getPriority(item)?.run {
            itemView.findViewById<TextView>(R.id.priority).setVisible(true)
            itemView.findViewById<TextView>(R.id.priority).text =
                itemView.context.getString(
                    R.string.office_request_priority_format, localizedStrings?.get("Office_Requests_Priority"),
                    when (this) {
                        Priority.Low -> localizedStrings?.get("Office_Requests_Low")
                        Priority.Medium -> localizedStrings?.get("Office_Requests_Medium")
                        Priority.High -> localizedStrings?.get("Office_Requests_High")
                    }
                )
        } ?: itemView.findViewById<TextView>(R.id.priority).setVisible(false)
    }

    private fun setTitle(status: ApprovalStatus) {
        itemView.findViewById<TextView>(R.id.title).text = when (status) {
            ApprovalStatus.Denied -> localizedStrings?.get("Office_Requests_Request_denied")
            ApprovalStatus.Pending -> localizedStrings?.get("Office_Requests_Request_pending")
            ApprovalStatus.Approved -> localizedStrings?.get("Office_Requests_Request_approved")
        }
    }

    private fun setIcon(status: ApprovalStatus) {
        itemView.findViewById<ImageView>(R.id.icon).setVisible(true)
        itemView.findViewById<ImageView>(R.id.icon).setImageResource(
            when (status) {
                ApprovalStatus.Denied -> R.drawable.ic_office_request_denied
                ApprovalStatus.Pending -> {
                    // Pending hides the icon and sets resource 0, which clears the image. The icon
                    // is made visible before this, so only pending rows stay without an icon.
                    itemView.findViewById<ImageView>(R.id.icon).setVisible(false)
                    0
                }
                ApprovalStatus.Approved -> R.drawable.ic_office_request_approved
            }

        )
    }

    // Matches the status name of the entity against the sealed ApprovalStatus objects
    private fun getApprovalStatus(item: OfficeRequestEntity): ApprovalStatus? {
        // find takes the first entry with a matching id, so later entries with the same id are
        // ignored.
        val name = approvalStatuses.find { it.id == item.approvalStatusId }?.name
        // The candidate objects are rebuilt through Kotlin reflection on every call, and the match
        // is an exact, case-sensitive comparison of names.
        return ApprovalStatus::class.sealedSubclasses
            .map { it.objectInstance as ApprovalStatus }
            .find { it.statusName == name }
    }

    // Matches the priority name of the entity against the sealed Priority objects
    private fun getPriority(item: OfficeRequestEntity): Priority? {
        // Follows the same steps as getApprovalStatus, using priorities and priorityName.
        val name = priorities.find { it.id == item.priorityId }?.name
        return Priority::class.sealedSubclasses
            .map { it.objectInstance as Priority }
            .find { it.priorityName == name }
    }

    companion object {
        /**
         * These tokens are searched for literally in the localized pending text.
         */
        private const val DATE_PLACEHOLDER = "{date}"
        private const val TIME_PLACEHOLDER = "{time}"

        /**
         * This text is inserted verbatim and does not depend on date or locale.
         */
        private const val PENDING_REQUEST_DESCRIPTION_TIME = "5:00 PM EST"
        /**
         * Passed to Calendar.add on the DATE field to move one day back.
         */
        private const val MINUS_DAY = -1
    }
}
