/*
 * Fills one building row with its name, an address made from the street number and route, the
 * provider fonts and the name colour; the adapter sets the check icon separately on each bind.
 */
package com.brilatix.modules.buildings.adapter

import android.view.View

import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible

import kotlinx.android.synthetic.main.item_building.view.*

class BuildingsViewHolder(
    itemView: View,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
) : BaseViewHolder<BuildingEntity>(itemView) {

    override fun bindView(item: BuildingEntity) {
        itemView.name.text = item.name
        // The street number and route are joined by a space, and a null part prints as "null"
        // through the string template.
        val address = "${item.streetNumber} ${item.route}"
        itemView.address.text = address

        with(fontsProvider) {
            bodyBoldFont.applyToViews(itemView.name)
            bodyRegularFont.applyToViews(itemView.address)
        }

        with(colorsProvider) {
            defaultTextColor.setColorToViews(itemView.name)
        }
    }

    // Called by the adapter right after `bindView` on every bind, so recycled rows never keep a
    // stale check icon.
    fun setDefaultBuilding(isDefault: Boolean) {
        itemView.check_icon.setVisible(isDefault)
    }
}
