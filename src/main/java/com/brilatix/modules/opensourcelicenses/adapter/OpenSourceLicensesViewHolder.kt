/*
 * Fills one license row with a title built from the entry's project and version. It then styles
 * that same name view with the body font and default text color from the injected providers.
 */
package com.brilatix.modules.opensourcelicenses.adapter

import android.view.View
import android.widget.TextView

import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.opensourcelicense.OpenSourceLicenseEntity

import kotlinx.android.synthetic.main.item_open_source_lisense.view.name

class OpenSourceLicensesViewHolder(itemView: View,
                                   private val fontsProvider: FontsProvider,
                                   private val colorsProvider: ColorsProvider)
    : BaseViewHolder<OpenSourceLicenseEntity>(itemView) {

    override fun bindView(item: OpenSourceLicenseEntity) {
        // Project and version are the two format arguments of open_source_item_title, in that
        // order. A null value is formatted as the text null.
        itemView.findViewById<TextView>(R.id.name).text = itemView.context.getString(R.string.open_source_item_title, item.project, item.version)

        // Font and color are set again on every bind, because a holder can be reused for other
        // rows.
        fontsProvider.bodyFont.applyToViews(itemView.name)
        colorsProvider.defaultTextColor.setColorToViews(itemView.name)
    }
}
