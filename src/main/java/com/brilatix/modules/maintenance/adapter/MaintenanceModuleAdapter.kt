/*
 * Shows TraitEntity items as module tiles in a RecyclerView, inflating each row and passing the
 * shared primary colour and fonts provider to MaintenanceModuleViewHolder, which does the binding.
 * Lists are diffed by uuid for identity and by equality for contents. A tap on a row's image sends
 * the item at that row to the onClick callback.
 */
package com.brilatix.modules.maintenance.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.trait.TraitEntity

import kotlinx.android.synthetic.main.item_maintenance_module.view.*

open class MaintenanceModuleAdapter(
    private val onClick: (TraitEntity) -> Unit,
    private val primaryColor: Int,
    private val fontsProvider: FontsProvider
) : BaseAdapter<TraitEntity>(MODULE_DIFF) {

    // Submits a first list at construction, before any caller has supplied data, so later
    // submitList calls are diffed against it.
    init {
        submitList(getEmptyTraitsList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaintenanceModuleViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_maintenance_module, parent, false)
        return MaintenanceModuleViewHolder(view, primaryColor, fontsProvider)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<TraitEntity>, position: Int) {
        // The base class binds the holder first. The click listener is then replaced on every
        // bind, so a recycled view never keeps an earlier listener.
        super.onBindViewHolder(holder, position)
        // Only the image is clickable. The listener reads the holder's current position at click
        // time, so a moved or recycled holder reports the item it shows now.
        holder.itemView.image.setOnClickListener {
            val current = holder.adapterPosition
            if (current != RecyclerView.NO_POSITION) onClick(getItem(current))
        }
    }

    // The id comes from the uuid's hash code widened to Long, the same key areItemsTheSame uses,
    // so identity matches across diffing and ids.
    override fun getItemId(position: Int): Long = currentList[position].uuid.hashCode().toLong()

    companion object {
        private val MODULE_DIFF = object : DiffUtil.ItemCallback<TraitEntity>() {
            // A changed entity with the same uuid counts as the same row, so it is updated in
            // place instead of being removed and inserted.
            override fun areItemsTheSame(
                oldItem: TraitEntity,
                newItem: TraitEntity
            ): Boolean =
                oldItem.uuid == newItem.uuid

            // Relies on TraitEntity's equals, and any difference it reports causes the row to be
            // rebound.
            override fun areContentsTheSame(
                oldItem: TraitEntity,
                newItem: TraitEntity
            ): Boolean =
                oldItem == newItem
        }
    }
}
