/*
 * Shows farms in a RecyclerView with a check mark on at most one row and reports taps by position.
 * selectedPosition is the only selection state: binding compares each row to it, and a tap moves
 * it and refreshes both the old and new rows.
 */
package com.brilatix.modules.farms.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.entities.farm.FarmEntity

class FarmListAdapter(
    private val onClick: (selectedPosition: Int) -> Unit
) : BaseAdapter<FarmEntity>(FARM_DIFF) {

    /**
     * -1 means no row is checked, since no adapter position equals it.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FarmListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_farm, parent, false)
        return FarmListViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<FarmEntity>, position: Int) {
        super.onBindViewHolder(holder, position)

        with(holder as FarmListViewHolder) {
            setSelectedFarm(selectedPosition == position)
            with(itemView) {
                // The listener is set again on every bind, so a recycled row always reports its
                // current layoutPosition.
                setOnClickListener { handleClick(holder as FarmListViewHolder) }
            }
        }
    }

    fun setDefaultFarmPosition(defaultFarmPosition: Int) {
        selectedPosition = defaultFarmPosition
    }

    private fun handleClick(
        holder: FarmListViewHolder
    ) {
        // The old row is refreshed first so that it rebinds unchecked. For example, with row 2
        // checked and row 5 tapped, rows 2 and 5 are refreshed and only row 5 shows the check.
        notifyItemChanged(selectedPosition)
        selectedPosition = holder.layoutPosition
        onClick(selectedPosition)
        notifyItemChanged(selectedPosition)
    }

    companion object {
        private val FARM_DIFF: DiffUtil.ItemCallback<FarmEntity> = object : DiffUtil.ItemCallback<FarmEntity>() {
            // Rows are matched by description alone, so two farms that share a description count
            // as the same item.
            override fun areItemsTheSame(oldItem: FarmEntity, newItem: FarmEntity): Boolean =
                oldItem.description == newItem.description

            override fun areContentsTheSame(oldItem: FarmEntity, newItem: FarmEntity): Boolean =
                oldItem == newItem
        }
    }
}
