/*
 * Binds one priority row: the title and description text, the body font on both, the default text
 * color on the title only, and a radio button tinted by checked state. The adapter sets the check
 * separately through selectPriority after binding.
 */
package com.brilatix.modules.officecapacitynative.create.adapter

import android.content.res.ColorStateList
import android.view.View
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.officecapacity.OfficePriorityEntity
import kotlinx.android.synthetic.main.item_office_capacity_priority.view.*

class PriorityViewHolder(
        itemView: View,
        private val primaryColor: Int,
        private val fontsProvider: FontsProvider,
        private val colorsProvider: ColorsProvider
) : BaseViewHolder<OfficePriorityEntity>(itemView) {
    override fun bindView(item: OfficePriorityEntity) {
        itemView.title.text = item.name
        itemView.description.text = item.description

        // Unchecked rows use the inactive navigation color and checked rows use primaryColor. The
        // two state sets don't overlap, so each state matches exactly one color.
        val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
        )
        val colors = intArrayOf(itemView.context.getColor(R.color.bottom_nav_menu_inactive), primaryColor)
        val colorStateList = ColorStateList(states, colors)

        itemView.radio_button.buttonTintList = colorStateList

        fontsProvider.bodyFont.applyToViews(itemView.title, itemView.description)

        colorsProvider.defaultTextColor.setColorToViews(itemView.title)
    }

    // The adapter calls this on every bind with whether this row holds the selected position.
    fun selectPriority(isSelected: Boolean) {
        itemView.radio_button.isChecked = isSelected
    }
}
