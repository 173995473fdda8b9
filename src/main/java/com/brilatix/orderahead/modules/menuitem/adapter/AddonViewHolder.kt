/*
 * Binds one add-on row. The title CheckedTextView is also the checkable the library toggles, and
 * it shows a radio mark or a checkbox by the group's choice mode. The price line appears only for
 * positive prices.
 */
package com.brilatix.orderahead.modules.menuitem.adapter

import android.view.View
import android.widget.Checkable
import android.widget.CheckedTextView
import android.widget.TextView
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.orderahead.R
import com.brilatix.orderahead.data.entities.MenuStatus
import com.brilatix.orderahead.utils.extensions.toLocalePrice
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder

class AddonViewHolder(view: View, private val fontsProvider: FontsProvider): CheckableChildViewHolder(view) {

    override fun getCheckable(): Checkable {
        return itemView.findViewById<CheckedTextView>(R.id.title)
    }

    fun bind(addon: Addon, isDisabledGroup: Boolean) {
        itemView.findViewById<CheckedTextView>(R.id.title).apply {
            text = addon.addonEntity.displayInfo?.title
            setCheckMarkDrawable(
                if (addon.isSingleChoice) R.drawable.abc_btn_radio_material
                else R.drawable.abc_btn_check_material
            )
        }

        // A null, zero or negative price hides the price view, so a recycled row does not keep an
        // earlier price.
        addon.addonEntity.price?.takeIf { price -> price > 0 }?.let { price ->
            itemView.findViewById<TextView>(R.id.price).text = price.toLocalePrice(itemView.context)
            itemView.findViewById<TextView>(R.id.price).setVisible(true)
        } ?: run {
            itemView.findViewById<TextView>(R.id.price).setVisible(false)
        }

        // In a disabled group, a row stays enabled only if it is already checked; an INACTIVE
        // add-on is disabled in every case.
        itemView.isEnabled =
            ((!isDisabledGroup || checkable.isChecked) && addon.addonEntity.status != MenuStatus.INACTIVE)
        // The title copies the row's enabled state, so it also shows as disabled.
        itemView.findViewById<CheckedTextView>(R.id.title).isEnabled = itemView.isEnabled
        applyToViews(
            fontsProvider.bodyFont, itemView.findViewById<CheckedTextView>(R.id.title),
            itemView.findViewById<TextView>(R.id.price)
        )
    }

}
