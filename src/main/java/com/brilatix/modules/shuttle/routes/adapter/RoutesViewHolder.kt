/*
 * Fills one route row with the name, the description and the primary color as the icon background.
 * An extra service line appears only for active routes. Fonts and text colors come from the
 * injected providers and are applied again on every bind.
 */
package com.brilatix.modules.shuttle.routes.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.shuttle.RouteEntity

class RoutesViewHolder(
    itemView: View,
    private val primaryColor: Int,
    private val localizedStrings: Map<String, String?>?,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<RouteEntity>(itemView) {
    override fun bindView(item: RouteEntity) {
        itemView.findViewById<TextView>(R.id.title).text = item.name
        itemView.findViewById<TextView>(R.id.description).text = item.description
        itemView.findViewById<ImageView>(R.id.route_icon_background).setBackgroundColor(primaryColor)
        itemView.findViewById<TextView>(R.id.service_info).run {
            // Passes true only for status 1; any other status value hides the line.
            setVisible(item.status == STATUS_ACTIVE)
            // Set even when the line is hidden; this is null when the map is null or has no such
            // key, and a TextView shows null as empty text.
            text = localizedStrings?.get("shuttle_screen_shuttle_active")
        }

        // All three text views get the body font, but service_info is left out of the color call
        // below and keeps the color from its layout.
        fontsProvider.bodyFont.applyToViews(
            itemView.findViewById(R.id.title),
            itemView.findViewById(R.id.description),
            itemView.findViewById(R.id.service_info)
        )
        colorsProvider.defaultTextColor.setColorToViews(
            itemView.findViewById(R.id.title),
            itemView.findViewById(R.id.description)
        )
    }

    companion object {
        /**
         * The status value that marks a route as active.
         */
        private const val STATUS_ACTIVE = 1
    }
}
