/*
 * Fills one menu row. It sets the title, description1 and a locale-formatted price as text, shows
 * image2 with rounded corners, and applies the body font and default text color to the three text
 * views. bindView reads all data from the bound item and runs these steps in that order. loadImage
 * handles the optional picture.
 */
package com.brilatix.orderahead.modules.menu.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.orderahead.R
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.utils.extensions.toLocalePrice

class MenuItemViewHolder(
    itemView: View,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<MenuItemEntity>(itemView) {

    override fun bindView(item: MenuItemEntity) {
        val title = itemView.findViewById<TextView>(R.id.title).apply {
            text = item.displayInfo?.title
        }

        val description = itemView.findViewById<TextView>(R.id.description).apply {
            text = item.displayInfo?.description1
        }

        loadImage(item)

        val price = itemView.findViewById<TextView>(R.id.price).apply {
            // A null price gives the view null text, which clears any price left from a recycled
            // row.
            text = item.price?.toLocalePrice(itemView.context)
        }

        // Font and color are applied on every bind rather than once at creation. They reach the
        // same three views found above.
        applyToViews(fontsProvider.getBodyFont(), *arrayOf(title, description, price))
        setColorToViews(colorsProvider.getDefaultTextColor(), *arrayOf(title, description, price))
    }

    /**
     * With no image2 the image view is hidden, so a recycled row does not show the previous
     * item's image.
     */
    private fun loadImage(entity: MenuItemEntity) {
        entity.displayInfo?.image2?.also { imageUrl ->
            val imageView = itemView.findViewById<ImageView>(R.id.image).apply {
                setVisible(true)
            }
            // The corner radius is read from the dimension resource in pixels and cut to an int.
            // The medium loading drawable is passed along with it.
            imageView.loadImage(
                imageUrl,
                itemView.resources.getDimension(R.dimen.image_corners_radius).toInt(),
                R.drawable.loading_image_progress_medium
            )
        } ?: itemView.findViewById<ImageView>(R.id.image).setVisible(false)
    }
}
