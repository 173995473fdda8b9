/*
 * Supplies a RecyclerView with one Date per day, running from construction time through the last
 * day of the month six months ahead. It tracks two things: a tapped day and a displayed month.
 * fillAdapter runs once from init and sets every lateinit field, so every other member relies on
 * it having run. The month-stepping methods move selectedMonth between first days of months and
 * snap the given RecyclerView to the matching day. They also return whether the previous and next
 * controls stay usable. A tap changes selectedPosition, redraws the old and new items, and reports
 * the date through onClick.
 */
package com.brilatix.modules.officecapacitynative.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.utils.extensions.smoothSnapToPosition
import java.util.Calendar
import java.util.Date

class OfficeCapacityCalendarAdapter(
    private val onClick: (Date) -> Unit,
    private val primaryColor: Int,
    private val localizedStrings: Map<String, String>?,
    private val fontsProvider: FontsProvider
) :
    BaseAdapter<Date>(CALENDAR_DIFF) {

    companion object {
        private const val START_POSITION = 0
        private const val PLUS_MONTH = 1
        private const val MINUS_MONTH = -1
        private const val MAX_MONTH = 6

        /**
         * Dates count as the same item when their millisecond values match; Date equality compares
         * that same value, so contents match whenever items do.
         */
        private val CALENDAR_DIFF = object : DiffUtil.ItemCallback<Date>() {
            override fun areItemsTheSame(oldItem: Date, newItem: Date): Boolean =
                oldItem.time == newItem.time

            override fun areContentsTheSame(oldItem: Date, newItem: Date): Boolean =
                oldItem == newItem
        }
    }

    /**
     * Initialised before the init block runs, so it is the lower bound for stepping back; first
     * days of earlier months fall before it.
     */
    private val minDate = Date()
    private lateinit var maxFirstDay: Calendar
    private lateinit var todayDate: Date
    private lateinit var selectedMonth: Date
    /**
     * fillAdapter sets this to 0, so the first day, today, starts selected.
     */
    private var selectedPosition: Int = RecyclerView.NO_POSITION

    init {
        fillAdapter()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarDateViewHolder =
        CalendarDateViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_calendar_date,
                parent,
                false
            ),
            primaryColor,
            todayDate,
            localizedStrings,
            fontsProvider
        )

    override fun onBindViewHolder(holder: BaseViewHolder<Date>, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as CalendarDateViewHolder).let {
            val date = getItem(position)

            // An item shows as selected only at the stored position; handleClick rebinds both the
            // old and new positions so just one item is ever marked.
            it.selectDate(selectedPosition == position)

            holder.itemView.setOnClickListener {
                handleClick(date, holder)
            }
        }
    }

    fun getSelectedDate(): Date? =
        if (selectedPosition == RecyclerView.NO_POSITION) null
        else getItem(selectedPosition)

    fun getSelectedMonth(): Date = selectedMonth

    /**
     * Gives -1 when no listed day equals the date to the millisecond, as with the first of the
     * current month unless today is the first.
     */
    private fun getPositionByDate(date: Date): Int = currentList.indexOf(date)

    fun setNextMonth(recyclerView: RecyclerView?): Pair<Boolean, Boolean> {

        // Steps forward only while the selected month starts before maxFirstDay. For example, if
        // built on 15 March, maxFirstDay is 1 September, so next stays enabled until September is
        // reached.
        if (maxFirstDay.time.after(selectedMonth)) {
            val calendar = Calendar.getInstance()
            calendar.time = selectedMonth
            calendar.add(Calendar.MONTH, PLUS_MONTH)
            calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
            selectedMonth = calendar.time

            recyclerView?.smoothSnapToPosition(getPositionByDate(calendar.time))
        }

        val isPreviousButtonEnabled = true
        val isNextButtonEnabled = maxFirstDay.time.after(selectedMonth)

        return Pair(isPreviousButtonEnabled, isNextButtonEnabled)
    }

    fun setPreviousMonth(recyclerView: RecyclerView?): Pair<Boolean, Boolean> {

        // Returning to the current month lands on its first day, which precedes minDate, so
        // previous turns off there and the list snaps to position 0.
        if (selectedMonth.after(minDate)) {
            val calendar = Calendar.getInstance()
            calendar.time = selectedMonth
            calendar.add(Calendar.MONTH, MINUS_MONTH)
            calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
            selectedMonth = calendar.time

            getPositionByDate(calendar.time).let {
                if (it == -1) recyclerView?.smoothSnapToPosition(START_POSITION)
                else recyclerView?.smoothSnapToPosition(it)
            }
        }

        val isNextButtonEnabled = true
        val isPreviousButtonEnabled = selectedMonth.after(minDate)
        return Pair(isPreviousButtonEnabled, isNextButtonEnabled)
    }

    /**
     * Keeps selectedMonth in step with scrolling; position must lie inside currentList, and the
     * selected day is left unchanged.
     */
    fun setSelectMonthByPosition(position: Int) {
        Calendar.getInstance().let { calendar ->
            calendar.time = currentList[position]
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH))
            selectedMonth = calendar.time
        }
    }

    private fun fillAdapter() {
        todayDate = Date()
        Calendar.getInstance().let {
            it.time = todayDate
            it[Calendar.DAY_OF_MONTH] = it.getActualMinimum(Calendar.DAY_OF_MONTH)
            selectedMonth = it.time
            selectedPosition = START_POSITION
            // Example: built on 15 March, selectedMonth becomes 1 March; adding six months gives 1
            // September, and the maximum day then makes 30 September the end.
            it.add(Calendar.MONTH, MAX_MONTH)
            it[Calendar.DAY_OF_MONTH] =
                it.getActualMaximum(Calendar.DAY_OF_MONTH)

            val days = mutableListOf<Date>()
            val day = Calendar.getInstance()
            day.time = todayDate

            // Every day and the end date share todayDate's time of day, so the end day is
            // included; the list then runs from 15 March to 30 September.
            while (day.time <= it.time) {
                days.add(day.time)
                day.add(Calendar.DAY_OF_MONTH, 1)
            }

            maxFirstDay = Calendar.getInstance()
            maxFirstDay.time = it.time
            maxFirstDay[Calendar.DAY_OF_MONTH] = maxFirstDay.getActualMinimum(Calendar.DAY_OF_MONTH)
            submitList(days)
        }

    }

    private fun handleClick(date: Date, holder: CalendarDateViewHolder) {
        // A tap on the already selected item does nothing. The old position is redrawn before
        // selectedPosition changes so it rebinds as unselected, and the new position is then
        // redrawn as selected.
        if (selectedPosition != holder.layoutPosition) {
            notifyItemChanged(selectedPosition)
            selectedPosition = holder.layoutPosition
            onClick.invoke(date)
            notifyItemChanged(selectedPosition)
        }
    }
}
