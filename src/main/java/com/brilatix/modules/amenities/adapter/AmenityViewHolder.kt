/*
 * Binds one amenity cell: title text styled with the body font and default color, and an image
 * loaded from a URL built from the amenity's imageUrl. When there is no imageUrl, a placeholder
 * background is shown instead.
 */
package com.brilatix.modules.amenities.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.amenities.AmenityEntity
import com.bumptech.glide.Glide

class AmenityViewHolder(
    itemView: View,
    private val fontProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<AmenityEntity>(itemView) {

    override fun bindView(item: AmenityEntity) {
        itemView.findViewById<TextView>(R.id.title).apply {
            text = item.name
        }

        loadImage(item)

        fontProvider.bodyFont.applyToViews(itemView.findViewById<TextView>(R.id.title))
        colorsProvider.defaultTextColor.setColorToViews(itemView.findViewById<TextView>(R.id.title))
    }

    private fun loadImage(item: AmenityEntity) {
        itemView.findViewById<ImageView>(R.id.image).apply {
            // Formatting the amenity uuid into the name gives every image a distinct
            // transitionName.
            transitionName = itemView.resources.getString(R.string.transition_amenity_image, item.uuid)
            // Without a url, a placeholder background is shown instead of loading an image, and
            // a load still running for the amenity bound before is cancelled.
            if (item.imageUrl != null) {
                val url =
                    itemView.resources.getString(R.string.default_image_url_builder, item.imageUrl)
                // This three-argument call resolves to the loadImage extension on ImageView
                // imported from core utils, not to this private method. It receives the corner
                // radius in pixels and a progress drawable.
                loadImage(
                    url,
                    itemView.resources.getDimension(R.dimen.image_corners_radius).toInt(),
                    R.drawable.loading_image_progress_medium
                )
            } else {
                Glide.with(this).clear(this)
                // Clearing the drawable keeps a recycled view from showing the image of the
                // amenity bound before.
                setImageDrawable(null)
                setBackgroundResource(R.drawable.bg_default_image)
            }
        }
    }
}
