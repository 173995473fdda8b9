/*
 * Shows buildings in a RecyclerView and keeps track of which row is highlighted. The highlight
 * lives in selectedPosition. A default building uuid, set through setDefaultBuilding, waits until
 * its row binds and then moves the highlight to that row. Each tap first checks for a connection:
 * with one, a different row becomes selected and onClick receives its building; without one, only
 * noConnectionClick runs.
 */
package com.brilatix.modules.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.brilatix.R
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.utils.extensions.hasConnection

open class MainSelectorBuildingAdapter(private val onClick: (building: BuildingEntity) -> Unit,
                                       private val noConnectionClick: () -> Unit,
                                       private val fontsProvider: FontsProvider) : BaseAdapter<BuildingEntity>(BUILDING_DIFF) {

    /**
     * Starts as RecyclerView.NO_POSITION, so no row is highlighted until a default building binds
     * or a row is tapped.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    /**
     * While this is non-null, a default is waiting for its row; handleDefaultBuildingId sets it to
     * null once a row with a matching uuid binds.
     */
    private var defaultBuildingUuid: String? = ""

    companion object {
        private val BUILDING_DIFF = object : DiffUtil.ItemCallback<BuildingEntity>() {
            override fun areItemsTheSame(oldItem: BuildingEntity, newItem: BuildingEntity): Boolean {
                // Rows count as the same item by id alone, while areContentsTheSame compares the
                // whole entity to decide whether a row needs rebinding.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: BuildingEntity, newItem: BuildingEntity): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainSelectorBuildingViewHolder {
        return MainSelectorBuildingViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_building_main_selector, parent, false),
            fontsProvider
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<BuildingEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        val buildingsViewHolder = holder as MainSelectorBuildingViewHolder
        val building = getItem(position)

        // This must run before the selection check, because it can change both selectedPosition
        // and defaultBuildingUuid for this row.
        handleDefaultBuildingId(building, position)
        var isSelected = false
        // Say row 0 was selected, then setDefaultBuilding("b") is called and "b" sits at row 3.
        // Row 0 rebinds unhighlighted because a different uuid is pending. Row 3 then takes
        // position 3, clears the uuid and binds highlighted.
        if (selectedPosition == position && (defaultBuildingUuid == null || defaultBuildingUuid == building.uuid)) {
            isSelected = true
        }

        buildingsViewHolder.selectBuilding(isSelected)
        // The listener holds the building from this bind, but handleClick reads the holder's
        // layoutPosition when the tap happens.
        buildingsViewHolder.itemView.setOnClickListener {
            if (buildingsViewHolder.itemView.context.hasConnection()) {
                handleClick(building, holder)
            } else {
                noConnectionClick()
            }
        }
    }

    fun setDefaultBuilding(defaultBuildingUuid: String?) {
        this.defaultBuildingUuid = defaultBuildingUuid
        // Rebinding every row lets the row with the new uuid claim the selection while it binds.
        notifyDataSetChanged()
    }

    private fun handleDefaultBuildingId(building: BuildingEntity, position: Int) {
        if (defaultBuildingUuid != null) {
            if (building.uuid == defaultBuildingUuid) {
                selectedPosition = position
                defaultBuildingUuid = null
            }
        }
    }

    /**
     * Tapping the row that is already selected does nothing. Otherwise the old row is redrawn, the
     * callback fires, and the new position is stored and redrawn.
     */
    private fun handleClick(building: BuildingEntity, holder: MainSelectorBuildingViewHolder) {
        if (selectedPosition != holder.layoutPosition) {
            notifyItemChanged(selectedPosition)
            onClick(building)
            selectedPosition = holder.layoutPosition
            notifyItemChanged(selectedPosition)
        }
    }
}
