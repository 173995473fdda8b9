/*
 * Shows buildings in a list where at most one row carries a check mark, tracked by its position in
 * `selectedPosition`. A building to preselect can be given by uuid through `setDefaultBuilding`.
 * That uuid is only matched later, inside `onBindViewHolder`, when the matching row is bound. A
 * tap works only while `hasConnection()` is true, and it then toggles the selection and reports
 * the building, or null on deselect, to `onClick`. Without a connection, a tap calls
 * `noConnectionClick` instead.
 */
package com.brilatix.modules.buildings.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.brilatix.R
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.utils.extensions.hasConnection

class BuildingsAdapter(
    private val onClick: (BuildingEntity?) -> Unit,
    private val noConnectionClick: () -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
) : BaseAdapter<BuildingEntity>(BUILDING_DIFF) {

    /**
     * Position of the checked row, or `NO_POSITION` when no row is checked.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    /**
     * Pending uuid of the building to check; it stays set until a bound row matches it.
     */
    private var defaultBuildingUuid: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BuildingsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_building, parent, false)
        return BuildingsViewHolder(view, fontsProvider, colorsProvider)
    }

    /**
     * Stable id from the uuid's hash, so every building with a null uuid gets id 0.
     */
    override fun getItemId(position: Int) = getItem(position).uuid?.hashCode()?.toLong() ?: 0L

    override fun onBindViewHolder(holder: BaseViewHolder<BuildingEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        val building = getItem(position)
        val buildingsViewHolder = holder as BuildingsViewHolder
        // This must run before `setDefaultBuilding` below, so the row matching the pending uuid is
        // drawn checked in this same bind.
        handleDefaultBuildingId(building, position)
        buildingsViewHolder.setDefaultBuilding(selectedPosition == position)

        with(buildingsViewHolder) {
            itemView.setOnClickListener {
                val context = itemView.context
                // The connection is checked at tap time, not when the row is bound.
                if (context.hasConnection()) {
                    handleClick(building, holder)
                } else noConnectionClick()
            }
        }
    }

    fun setDefaultBuilding(defaultBuildingUuid: String?) {
        this.defaultBuildingUuid = defaultBuildingUuid
        // Rebinding every row lets the matching row reach `handleDefaultBuildingId` even if it is
        // already on screen.
        notifyDataSetChanged()
    }

    // Selects the pending default building once it is bound, then clears the pending id.
    private fun handleDefaultBuildingId(building: BuildingEntity, position: Int) {
        defaultBuildingUuid?.let { id ->
            if (building.uuid == id) {
                selectedPosition = position
                defaultBuildingUuid = null
            }
        }
    }

    private fun handleClick(building: BuildingEntity, holder: BuildingsViewHolder) {
        // The old row is rebound first to clear its check, and the new one after. For example,
        // with row 2 checked, tapping row 5 rebinds rows 2 and 5 and sends building 5 to
        // `onClick`; tapping row 5 again sends null and checks nothing.
        notifyItemChanged(selectedPosition)
        selectedPosition = if (selectedPosition == holder.layoutPosition) {
            onClick(null)
            RecyclerView.NO_POSITION
        } else {
            onClick(building)
            holder.layoutPosition
        }
        notifyItemChanged(selectedPosition)
    }

    companion object {
        private val BUILDING_DIFF = object : DiffUtil.ItemCallback<BuildingEntity>() {
            // Rows count as the same item when their `id` matches, not their `uuid`, which
            // `getItemId` uses.
            override fun areItemsTheSame(oldItem: BuildingEntity, newItem: BuildingEntity) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: BuildingEntity, newItem: BuildingEntity) = oldItem == newItem
        }
    }
}
