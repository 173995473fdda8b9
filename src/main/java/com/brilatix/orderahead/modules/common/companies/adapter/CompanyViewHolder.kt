/*
 * Fills one company row with the name, an optional tagline and a logo, using fonts and colors from
 * the injected providers. The logo is loaded from a URL built from a string resource. bindView
 * covers everything except the in-app ordering label, which the adapter sets afterwards through
 * setInAppOrdering.
 */
package com.brilatix.orderahead.modules.common.companies.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.orderahead.R
import com.brilatix.orderahead.entities.company.CompanyEntity

class CompanyViewHolder constructor(
    itemView: View,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<CompanyEntity>(itemView) {

    override fun bindView(item: CompanyEntity) {
        itemView.findViewById<TextView>(R.id.title).text = item.name
        setTagline(item)
        loadImage(item)

        // The body font goes on all three text views, including the ordering label that bindView
        // otherwise leaves alone; only the title gets the default text color.
        fontsProvider.bodyFont.applyToViews(
            itemView.findViewById<TextView>(R.id.title),
            itemView.findViewById<TextView>(R.id.description),
            itemView.findViewById<TextView>(R.id.in_app_ordering_available)
        )

        colorsProvider.defaultTextColor.setColorToViews(
            itemView.findViewById<TextView>(R.id.title)
        )
    }

    fun setInAppOrdering(item: CompanyEntity, inAppOrderingText: String?) {
        itemView.findViewById<TextView>(R.id.in_app_ordering_available)?.apply {
            // The label is visible only when isOrderingEnabled is exactly true, and null or false
            // hides it. The text is set either way, even to null.
            setVisible(item.isOrderingEnabled == true)
            text = inAppOrderingText
        }
    }

    private fun setTagline(item: CompanyEntity) {
        // A null, empty or whitespace-only tagline hides the view. For example, "  " leaves the
        // view hidden while it holds two spaces.
        itemView.findViewById<TextView>(R.id.description)?.text = item.tagline
        itemView.findViewById<TextView>(R.id.description)?.setVisible(!item.tagline.isNullOrBlank())
    }

    private fun loadImage(item: CompanyEntity) {
        // Only null is checked, so an empty logoUrl still goes to the image loader.
        if (item.logoUrl != null) {
            itemView.findViewById<ImageView>(R.id.image)?.let { image ->
                val imageUrl = itemView.resources.getString(
                    R.string.default_image_url_builder,
                    item.logoUrl
                )

                // getDimension returns pixels as a float and toInt drops the fraction, so 12.75
                // becomes 12.
                val cornerRadiousDimen = itemView.resources.getDimension(R.dimen.image_corners_radius).toInt()

                image.loadImage(
                    imageUrl,
                    cornerRadiousDimen,
                    R.drawable.loading_image_progress_medium
                )
            }
        } else {
            // Holders are reused, so clearing the drawable keeps a row with no logo from showing
            // the previous company's image. The default background then shows instead.
            itemView.findViewById<ImageView>(R.id.image)?.setImageDrawable(null)
            itemView.findViewById<ImageView>(R.id.image)?.setBackgroundResource(R.drawable.bg_default_image)
        }
    }
}
