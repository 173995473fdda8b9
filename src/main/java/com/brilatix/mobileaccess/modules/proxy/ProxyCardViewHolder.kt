/*
 * Binds one proxy card into a row by setting its title and filling its image view. With a photo
 * present, the image loads with corners rounded by the image_corners_radius dimension and shows a
 * loading drawable while pending.
 */
package com.brilatix.mobileaccess.modules.proxy

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.entities.mobileaccess.ProxyCardEntity

class ProxyCardViewHolder(itemView: View, private val vornadoCardUrl: String) : BaseViewHolder<ProxyCardEntity>(itemView) {

    override fun bindView(item: ProxyCardEntity) {
        loadImage(item)
        itemView.findViewById<TextView>(R.id.title).text = item.title
    }

    private fun loadImage(item: ProxyCardEntity) {
        val photoUrl = item.photo
        if (photoUrl != null) {
            // A non-empty vornadoCardUrl replaces the photo address, so every card that has a
            // photo shows that one address; with an empty vornadoCardUrl, each card's own photo
            // loads.
            itemView.findViewById<ImageView>(R.id.image)
                .loadImage(if (vornadoCardUrl.isNotEmpty()) vornadoCardUrl else photoUrl,
                    itemView.resources.getDimension(R.dimen.image_corners_radius).toInt(),
                    R.drawable.loading_image_progress_medium)
        } else {
            // Rows are recycled, so the previous card's picture is cleared before the default
            // background is set.
            itemView.findViewById<ImageView>(R.id.image).setImageDrawable(null)
            itemView.findViewById<ImageView>(R.id.image)
                .setBackgroundResource(R.drawable.bg_default_image)
        }
    }

}
