/*
 * Binds one shuttle schedule entry to a list row. It parses the entry's timestamp, formats it for
 * display, greys it out once it lies in the past, and then applies the body font to the same time
 * view.
 */
package com.brilatix.modules.shuttle.stop.adapter

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.formatUITimeWithoutTZOffset
import com.brilatix.core.utils.extensions.parseDate
import com.brilatix.entities.shuttle.CustomScheduleEntity

import java.util.Date

class StopTimeViewHolder(itemView: View, private val fontsProvider: FontsProvider) : BaseViewHolder<CustomScheduleEntity>(itemView) {
    override fun bindView(item: CustomScheduleEntity) {
        // The pattern expects a timestamp with a zone offset. If parsing yields null, the row's
        // text and colour are left as they were.
        item.time.parseDate("yyyy-MM-dd'T'HH:mm:ssZZ")?.let { date ->
            val isPastDate = date.before(Date())
            itemView.findViewById<TextView>(R.id.time).run {
                setTextColor(ContextCompat.getColor(itemView.context, if(isPastDate) R.color.default_subtitle_text_color else R.color.default_text))
                text = date.formatUITimeWithoutTZOffset()
            }
        }
        fontsProvider.bodyFont.applyToViews(itemView.findViewById<TextView>(R.id.time))
    }
}
