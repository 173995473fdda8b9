/*
 * Fills one tip row from a Tip. The title shows the type's name, then the description, and
 * dateCreated appears twice, as a date and as a time. The body font goes on the title, description
 * and date views, and the default text color goes on all four.
 */
package com.brilatix.zensarix.modules.reports.adapter

import android.view.View
import android.widget.TextView
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.formatUITimeWithoutTZOffset
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.zensarix.R
import com.dorralio.livesafesdk.tip.Tip
import java.text.SimpleDateFormat
import java.util.Locale

class TipsViewHolder(
    itemView: View,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
) : BaseViewHolder<Tip>(itemView) {
    companion object {
        /**
         * The pattern puts the month first, zero-padded, with a four-digit year, whatever the
         * locale.
         */
        private const val DATE_FORMAT = "MM/dd/yyyy"
    }

    override fun bindView(item: Tip) {
        with(itemView) {
            val titleView = findViewById<TextView>(R.id.title)
            titleView.text = item.type.name
            val descriptionView = findViewById<TextView>(R.id.description)
            descriptionView.text = item.description
            val dateView = findViewById<TextView>(R.id.date)
            // A new formatter is built on each bind. The default locale can change the digits it
            // uses but not the order of the fields.
            dateView.text = SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(item.dateCreated)
            val timeView = findViewById<TextView>(R.id.time)
            timeView.text = item.dateCreated.formatUITimeWithoutTZOffset()

            // The time view is left out here, so it keeps the font it already has, though it still
            // gets the color below.
            fontsProvider.bodyFont.applyToViews(titleView, descriptionView, dateView)
            colorsProvider.getDefaultTextColor().setColorToViews(titleView, descriptionView, dateView, timeView)
        }
    }
}
