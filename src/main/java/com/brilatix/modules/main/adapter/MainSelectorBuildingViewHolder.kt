/*
 * Binds a building's name into its row using the body regular font. The adapter calls
 * selectBuilding after binding. It shows the selection through the view's selected state and the
 * text alpha: full opacity when selected, 0.6 otherwise.
 */
package com.brilatix.modules.main.adapter

import android.view.View

import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import kotlinx.android.synthetic.main.item_building_main_selector.view.building_name

class MainSelectorBuildingViewHolder(itemView: View,
                                     private val fontsProvider: FontsProvider) :
    BaseViewHolder<BuildingEntity>(itemView) {

    companion object {
        private const val SELECTED_TEXT_ALPHA = 1f
        private const val TEXT_ALPHA = 0.6f
    }

    override fun bindView(item: BuildingEntity) {
        itemView.building_name.text = item.name
        fontsProvider.getBodyRegularFont().applyToViews(itemView.building_name)
    }

    fun selectBuilding(isSelected: Boolean) {
        itemView.isSelected = isSelected

        val textAlpha = if (isSelected) SELECTED_TEXT_ALPHA else TEXT_ALPHA
        itemView.building_name.setAlpha(textAlpha)
    }
}
