/*
 * Shows the amenities of one category in a RecyclerView, inflating each row from the amenity
 * layout and binding it with AmenityViewHolder. Taps are wired at bind time and report the tapped
 * amenity together with its image view. The class is open, and the DiffUtil callback below decides
 * which rows change when a new list is submitted.
 */
package com.brilatix.modules.amenities.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.amenities.AmenityEntity

open class AmenityAdapter(
    private val onClick: (AmenityEntity, View?) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
) : BaseAdapter<AmenityEntity>(AMENITY_DIFF) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AmenityViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_amenity,
            parent,
            false
        )
        return AmenityViewHolder(view, fontsProvider, colorsProvider)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<AmenityEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        // The listener is set again on every bind and reads the holder's position when the tap
        // happens, not the position it was bound at, so it stays right after items move.
        // NO_POSITION means the row is being removed or its position is not yet known, and the tap
        // is ignored.
        holder.itemView.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // The image view passed along carries the per-amenity transitionName that
            // AmenityViewHolder sets.
            onClick.invoke(
                getItem(holder.adapterPosition),
                holder.itemView.findViewById<ImageView>(R.id.image)
            )
        }
    }

    companion object {
        private val AMENITY_DIFF = object : DiffUtil.ItemCallback<AmenityEntity>() {
            override fun areItemsTheSame(
                oldItem: AmenityEntity,
                newItem: AmenityEntity
            ): Boolean {
                return oldItem.uuid == newItem.uuid
            }

            override fun areContentsTheSame(
                oldItem: AmenityEntity,
                newItem: AmenityEntity
            ): Boolean {
                // A change in any of these fields, userRating included, makes DiffUtil rebind the
                // row.
                return oldItem.name == newItem.name &&
                        oldItem.description == newItem.description &&
                        oldItem.imageUrl == newItem.imageUrl &&
                        oldItem.amenityWeight == newItem.amenityWeight &&
                        oldItem.userRating == newItem.userRating
            }
        }
    }
}
