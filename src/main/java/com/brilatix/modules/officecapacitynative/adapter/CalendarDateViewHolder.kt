/*
 * Renders one date cell: bindView fills the weekday and day-of-month labels and installs a rounded
 * background that depends on the selected state, and selectDate flips that state and sets matching
 * text colours. Text colour is set only by selectDate, so call it after binding to colour the
 * labels.
 */
package com.brilatix.modules.officecapacitynative.adapter

import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.utils.extensions.getCornerDrawable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CalendarDateViewHolder(
    itemView: View,
    private val primaryColor: Int,
    private val todayDate: Date,
    private val localizedStrings: Map<String, String>?,
    private val fontsProvider: FontsProvider
) : BaseViewHolder<Date>(itemView) {

    companion object {
        private val UNSELECTED_COLOR = R.color.white
    }

    override fun bindView(item: Date) {
        // Selected cells get a white background and unselected cells get primaryColor; selectDate
        // colours the text the opposite way, so the text stays readable on either background.
        val drawable = StateListDrawable()
        drawable.addState(
            intArrayOf(android.R.attr.state_selected),
            itemView.context.getCornerDrawable(
                R.dimen.default_corners_radius,
                ContextCompat.getColor(itemView.context, UNSELECTED_COLOR)
            )
        )

        drawable.addState(
            intArrayOf(-android.R.attr.state_selected),
            itemView.context.getCornerDrawable(
                R.dimen.default_corners_radius,
                primaryColor
            )
        )

        itemView.findViewById<LinearLayout>(R.id.calendar_day_root).background =
            drawable

        // Date equality is exact to the millisecond, so only a Date equal to todayDate shows
        // "Today"; a null map or a missing key leaves the label empty.
        itemView.findViewById<TextView>(R.id.calendar_day_week_name).text =
            if (item == todayDate) localizedStrings?.get("Today")
            else SimpleDateFormat("EEE", Locale.getDefault()).format(item)

        itemView.findViewById<TextView>(R.id.calendar_day_num).text =
            SimpleDateFormat("dd", Locale.getDefault()).format(item)

        fontsProvider.bodyFont.applyToViews(
            itemView.findViewById(R.id.calendar_day_week_name),
            itemView.findViewById(R.id.calendar_day_num)
        )
    }

    fun selectDate(isSelected: Boolean) {
        // The background built in bindView switches between its two states according to this
        // selected flag.
        itemView.isSelected = isSelected
        itemView.apply {
            (if (itemView.isSelected) primaryColor
            else ContextCompat.getColor(itemView.context, UNSELECTED_COLOR)
                    ).also {
                    findViewById<TextView>(R.id.calendar_day_week_name).setTextColor(it)
                    findViewById<TextView>(R.id.calendar_day_num).setTextColor(it)
            }
        }
    }
}
