/*
 * Draws one company row. The title gets the company name, the body font when the provider has one,
 * and the default text color. The image gets a per-company transition name plus either the loaded
 * logo or a default background.
 */
package com.brilatix.modules.companies.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyTypeface
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.company.CompanyEntity

class CompanyViewHolder(
    itemView: View,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<CompanyEntity>(
    itemView
) {

    override fun bindView(item: CompanyEntity) {
        itemView.findViewById<TextView>(R.id.title).text = item.name
        loadImage(item)

        // When no body font is available, the title keeps whatever typeface it already has.
        fontsProvider.getBodyFont()?.let {
            itemView.findViewById<TextView>(R.id.title).applyTypeface(it)
        }

        setColorToViews(colorsProvider.getDefaultTextColor(),
            itemView.findViewById<TextView>(R.id.title))

    }

    private fun loadImage(item: CompanyEntity) {

        // The transition name is the string template filled with the uuid, so each company's image
        // gets its own name for shared-element transitions.
        itemView.findViewById<ImageView>(R.id.image).transitionName =
            itemView.resources.getString(R.string.transition_company_image, item.uuid)

        if (!item.logoUrl.isNullOrEmpty())
            // The logo URL is inserted into a resource URL template, and a progress drawable shows
            // until the image loads.
            itemView.findViewById<ImageView>(R.id.image).loadImage(
                itemView.resources.getString(
                    R.string.default_image_url_builder,
                    item.logoUrl
                ),
                placeholderId = R.drawable.loading_image_progress_medium
            )
        else {
            // Clearing the drawable stops a recycled holder from keeping the previous company's
            // logo.
            itemView.findViewById<ImageView>(R.id.image).setImageDrawable(null)
            itemView.findViewById<ImageView>(R.id.image).setBackgroundResource(R.drawable.bg_default_image)
        }
    }
}
