/*
 * Binds one address row: it shows street1 in the body font and the default text color, picks an
 * icon from the owner type and toggles a check mark. The adapter calls bindView through the base
 * holder and then calls setDefaultAddress, so the check state is set apart from the item data.
 */
package com.brilatix.orderahead.modules.deliverydetails.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getFontsAwesomeIcon
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.orderahead.R
import com.brilatix.orderahead.entities.address.AddressEntity

class AddressesViewHolder(
    itemView: View,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<AddressEntity>(itemView) {
    override fun bindView(item: AddressEntity) {
        itemView.findViewById<TextView>(R.id.address).text = item.street1
        setIcon(item)

        fontsProvider.getBodyFont().applyToViews(itemView.findViewById(R.id.address))
        colorsProvider.getDefaultTextColor()
            .setColorToViews(itemView.findViewById(R.id.address))
    }

    private fun setIcon(item: AddressEntity) {
        val defaultIconColor = ContextCompat.getColor(itemView.context, R.color.address_icon)
        // Only an owner type of exactly "USER" gets the location arrow; any other value gets the
        // building icon.
        val icon = if (item.ownerType == "USER") {
            "far_location_arrow"
        } else {
            "far_building"
        }
        itemView.findViewById<ImageView>(R.id.icon).setImageDrawable(
            itemView.context.getFontsAwesomeIcon(
                icon,
                defaultIconColor
            )
        )
    }

    fun setDefaultAddress(isDefaultAddress: Boolean) {
        // Called on every bind, so a recycled view never keeps a check mark from a row it showed
        // before.
        itemView.findViewById<ImageView>(R.id.check_icon).setVisible(isDefaultAddress)
    }
}
