/*
 * Shows office priorities as a single-choice list of radio rows. The adapter keeps one selected
 * position, with -1 meaning none, and each bind checks only the row at that position. A tap on a
 * different row redraws the old and new rows and reports the tapped priority through the callback.
 * getSelectedPriority reads the item at the stored position.
 */
package com.brilatix.modules.officecapacitynative.create.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.officecapacity.OfficePriorityEntity

class OfficeCapacityPriorityAdapter(
    private val onClick: (OfficePriorityEntity) -> Unit,
    private val primaryColor: Int,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) :
    BaseAdapter<OfficePriorityEntity>(PRIORITY_DIFF) {

    companion object {
        /**
         * Rows are matched by id and count as unchanged when equals holds.
         */
        private val PRIORITY_DIFF = object : DiffUtil.ItemCallback<OfficePriorityEntity>() {
            override fun areItemsTheSame(oldItem: OfficePriorityEntity, newItem: OfficePriorityEntity): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: OfficePriorityEntity, newItem: OfficePriorityEntity): Boolean {
                return oldItem.equals(newItem)
            }
        }
    }

    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriorityViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_office_capacity_priority, parent, false)
        return PriorityViewHolder(
            layout,
            primaryColor,
            fontsProvider,
            colorsProvider
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<OfficePriorityEntity>, position: Int) {
        super.onBindViewHolder(holder, position)

        val priorityHolder = holder as PriorityViewHolder
        val priority = getItem(position)

        // This is set on every bind, so a recycled holder shows the check only when its position
        // is the selected one.
        priorityHolder.selectPriority(selectedPosition == position)

        // The priority is captured at bind time, but the position used by a tap is read from the
        // holder when the tap happens.
        holder.itemView.setOnClickListener { handleClick(priority, priorityHolder) }
    }

    fun getSelectedPriority(): OfficePriorityEntity? =
        if (selectedPosition != -1) {
            getItem(selectedPosition)
        } else {
            null
        }

    private fun handleClick(priority: OfficePriorityEntity, holder: PriorityViewHolder) {
        // Tapping the row that is already selected does nothing, so a choice can't be cleared.
        // Example: with row 2 selected, tapping row 5 redraws row 2 unchecked, stores 5, reports
        // the priority, then redraws row 5 checked.
        if (selectedPosition != holder.layoutPosition) {
            notifyItemChanged(selectedPosition)
            selectedPosition = holder.layoutPosition
            onClick.invoke(priority)
            notifyItemChanged(selectedPosition)
        }
    }

}
