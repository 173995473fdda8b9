/*
 * Feeds a list of amenity categories into a RecyclerView, one section row per category, each
 * inflated from the section layout and bound by AmenityCategoriesViewHolder. The amenity click
 * callback and the font and color providers are handed to every holder, which passes them on to
 * its nested amenity list. The DiffUtil callback below decides row identity and which rows change
 * when a new list is submitted.
 */
package com.brilatix.modules.amenities.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.amenities.AmenityCategoryEntity
import com.brilatix.entities.amenities.AmenityEntity

class AmenitiesAdapter(
    private val onClick: (AmenityEntity, View?) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
) : BaseAdapter<AmenityCategoryEntity>(AMENITY_DIFF) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AmenityCategoriesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_amenity_section,
            parent,
            false
        )
        return AmenityCategoriesViewHolder(view, onClick, fontsProvider, colorsProvider)
    }

    companion object {
        private val AMENITY_DIFF = object : DiffUtil.ItemCallback<AmenityCategoryEntity>() {
            override fun areItemsTheSame(
                oldItem: AmenityCategoryEntity,
                newItem: AmenityCategoryEntity
            ): Boolean {
                return oldItem.uuid == newItem.uuid
            }

            override fun areContentsTheSame(
                oldItem: AmenityCategoryEntity,
                newItem: AmenityCategoryEntity
            ): Boolean {
                // Contents count as the same when name, weight and amenity count match. The
                // amenities themselves are not compared, so a category whose amenities change but
                // keep the same count is not rebound. Two null lists match, but a null list
                // against a non-null one does not.
                var areContentSame = oldItem.name == newItem.name &&
                        oldItem.categoryWeight == newItem.categoryWeight

                areContentSame = areContentSame && oldItem.amenities?.size == newItem.amenities?.size

                return areContentSame
            }
        }
    }
}
