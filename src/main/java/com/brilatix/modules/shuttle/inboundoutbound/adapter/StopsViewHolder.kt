/*
 * Renders one shuttle stop row: the name, a description that is hidden when blank, a localized
 * "not active" label and a time block built from the stop's custom schedule. bindView fills the
 * texts, builds the time block and then applies the body font and the default text color. The time
 * block shows the next upcoming departure, a minute countdown when it is 1 to 10 minutes away, and
 * the departure after that. The adapter calls isFirstStop and isLastStop after binding to toggle
 * the connector lines.
 */
package com.brilatix.modules.shuttle.inboundoutbound.adapter

import android.view.View
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.formatUITimeWithoutTZOffset
import com.brilatix.core.utils.extensions.parseDate
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.shuttle.StopEntity
import kotlinx.android.synthetic.main.item_stop.view.*
import java.util.Date
import java.util.concurrent.TimeUnit

internal class StopsViewHolder(itemView: View,
                               private val localizedStrings: Map<String, String>?,
                               private val fontsProvider: FontsProvider,
                               private val colorsProvider: ColorsProvider) : BaseViewHolder<StopEntity>(itemView) {

    companion object {
        /**
         * Stands in for the millisecond gap when the first time is null, which gives 0 minutes, so
         * the countdown stays hidden.
         */
        private val ARRIVE_TIME_DEFAULT_VALUE = 0L
        /**
         * Index of the second upcoming departure in the filtered list.
         */
        private val NEXT_TIME_POSITION = 1
    }

    override fun bindView(item: StopEntity) {
        itemView.title.text = item.name
        itemView.description.text = item.description
        itemView.description.setVisible(!item.description.isNullOrBlank())

        fillTimeBlock(item)

        // If the strings map is null, or the key is absent, the label text becomes null.
        itemView.not_active_today.text = localizedStrings?.get("shuttle_screen_not_active")

        applyToViews(fontsProvider.getBodyFont(), itemView.title, itemView.description, itemView.not_active_today,
                itemView.time, itemView.arrive_minutes, itemView.next_time)
        // arrive_minutes gets the body font but not the default color, so it keeps its color from
        // elsewhere.
        setColorToViews(colorsProvider.getDefaultTextColor(), itemView.title, itemView.description, itemView.not_active_today,
                itemView.time, itemView.next_time)
    }

    private fun fillTimeBlock(stop: StopEntity) {
        // One snapshot of the current time is used both for filtering and for the countdown, so
        // the two stay consistent.
        val currentTime = Date()

        // Scheduled departures that are still ahead of the current time
        val workingTimeList: List<Date?>? = stop.customSchedule?.map { parseDate(it.time, "yyyy-MM-dd'T'HH:mm:ssZZ") }
                ?.filter {  it != null && it.after(currentTime) }

        // A null schedule, or one with no future times, shows the "not active" label in place of
        // the time block.
        if (workingTimeList.isNullOrEmpty()) {
            itemView.not_active_today.setVisible(true)
            itemView.time_block.setVisible(false)
        } else {
            itemView.not_active_today.setVisible(false)
            itemView.time_block.setVisible(true)

            val arriveTime = workingTimeList.first()

            itemView.time.text = arriveTime?.formatUITimeWithoutTZOffset()

            val arriveMinutes = arriveTime?.time?.minus(currentTime.time) ?: ARRIVE_TIME_DEFAULT_VALUE
            // toMinutes truncates, so 9 min 59 s shows 9 and 45 s gives 0.
            val arriveMinutesUI = TimeUnit.MILLISECONDS.toMinutes(arriveMinutes)

            // The inclusive 1 to 10 minute window means a departure under a minute away, or more
            // than ten minutes away, shows no countdown.
            if (1 <= arriveMinutesUI && 10 >= arriveMinutesUI) {
                itemView.arrive_minutes.setVisible(true)
                itemView.arrive_minutes.text = itemView.context.getString(R.string.mins_format, arriveMinutesUI,  localizedStrings?.get("shuttle_screen_min"))
            } else {
                itemView.arrive_minutes.setVisible(false)
            }

            // The "next at" line needs a second future departure, so it is hidden when only one
            // remains.
            if (workingTimeList.size > 1) {
                itemView.next_time.setVisible(true)
                itemView.next_time.text = itemView.context.getString(R.string.next_at_format, localizedStrings?.get("shuttle_screen_next_at"), workingTimeList[NEXT_TIME_POSITION]?.formatUITimeWithoutTZOffset())
            } else {
                itemView.next_time.setVisible(false)
            }
        }
    }

    /**
     * The first row hides its top line, so the route line starts at the first stop.
     */
    fun isFirstStop(isFirst: Boolean) = itemView.top_line.setVisible(!isFirst)

    fun isLastStop(isLast: Boolean) = itemView.bottom_line.setVisible(!isLast)
}
