/*
 * Fills one module tile with a background in the primary colour, the item's text as the title in
 * the body font, and an optional icon drawn in white.
 */
package com.brilatix.modules.maintenance.adapter

import android.graphics.Color
import android.view.View

import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getFontsAwesomeIcon
import com.brilatix.entities.trait.TraitEntity

import kotlinx.android.synthetic.main.item_maintenance_module.view.*

class MaintenanceModuleViewHolder(
    itemView: View,
    private val primaryColor: Int,
    private val fontsProvider: FontsProvider
) : BaseViewHolder<TraitEntity>(itemView) {

    override fun bindView(item: TraitEntity) {
        itemView.image.setBackgroundColor(primaryColor)
        itemView.title.text = item.text
        // With no icon the drawable is cleared, so a recycled view does not keep the previous
        // item's logo.
        item.icon?.let {
            itemView.partner_logo.setImageDrawable(
                itemView.context.getFontsAwesomeIcon(
                    it,
                    Color.WHITE
                )
            )
        } ?: run {
            itemView.partner_logo.setImageDrawable(null)
        }
        // The font is applied on every bind, not once at creation.
        fontsProvider.bodyFont.applyToViews(itemView.title)

    }
}
