/*
 * Fills one tip type row. The title shows the item's name and the icon is loaded from the item's
 * icon. The title is then styled with the body font and default text color from the providers.
 */
package com.brilatix.zensarix.modules.reportincident.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.zensarix.R
import com.dorralio.livesafesdk.tip.TipType

class TipTypeHolder(
    itemView: View,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<TipType>(itemView) {
    override fun bindView(item: TipType) {
        itemView.findViewById<TextView>(R.id.title).text = item.name
        itemView.findViewById<ImageView>(R.id.icon).loadImage(item.icon)

        // Font and color are applied again on every bind, so a recycled row gets the providers'
        // values again.
        fontsProvider.bodyFont.applyToViews(itemView.findViewById(R.id.title))
        colorsProvider.defaultTextColor.setColorToViews(itemView.findViewById(R.id.title))

    }
}
