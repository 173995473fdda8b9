/*
 * Lists modules on the view-all screen. BaseAdapter holds the TraitEntity list and diffs updates
 * with MODULE_DIFF. Each row is a ViewAllModuleV1ViewHolder that shares this adapter's fonts,
 * colors, icon provider and building flag. A click on the row's moduleItemView passes that row's
 * entity to onClick.
 */
package com.brilatix.modules.viewall.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.entities.trait.TraitEntity

import kotlinx.android.synthetic.main.item_view_all_module_v1.view.*

class ViewAllModuleV1Adapter(
    private val onClick: (TraitEntity) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
    private val gecinaIconsProvider: GecinaIconsProvider,
    private val isGecinaBuilding : Boolean = false
): BaseAdapter<TraitEntity>(MODULE_DIFF) {

    companion object {
        /**
         * Rows are matched by uuid, so an entity whose other fields change is updated in place
         * rather than removed and reinserted.
         */
        private val MODULE_DIFF = object : DiffUtil.ItemCallback<TraitEntity>() {
            override fun areItemsTheSame(oldItem: TraitEntity, newItem: TraitEntity): Boolean {
                return oldItem.uuid == newItem.uuid
            }

            // Uses TraitEntity's equals; when it reports a difference for a matched uuid, the row
            // is rebound.
            override fun areContentsTheSame(oldItem: TraitEntity, newItem: TraitEntity): Boolean =
                oldItem == newItem
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TraitEntity> =
        ViewAllModuleV1ViewHolder(
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_view_all_module_v1, parent, false),
            fontsProvider = fontsProvider, colorsProvider = colorsProvider, gecinaIconsProvider = gecinaIconsProvider, isGecinaBuilding = isGecinaBuilding
        )

    override fun onBindViewHolder(holder: BaseViewHolder<TraitEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        // The listener reads the holder's position at click time, so it reports the item the row
        // currently shows even if the list shifted without a rebind.
        holder.itemView.moduleItemView.setOnClickListener {
            // A holder that is being removed or has no layout position reports NO_POSITION;
            // returning early keeps getItem from being called with -1.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onClick(getItem(holder.adapterPosition))
        }
    }
}
