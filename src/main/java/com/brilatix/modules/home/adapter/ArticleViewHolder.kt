/*
 * Fills one article row with its title, optional description and image, plus a month and day
 * calendar badge for event items only. It then applies fonts and the default text color. bindView
 * runs these steps in order, calling loadImage and then setDate.
 */
package com.brilatix.modules.home.adapter

import android.view.View

import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.parseDate
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.filters.FilterContentType

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.android.synthetic.main.item_article.view.*

class ArticleViewHolder(
    itemView: View,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<CategoryInfoEntity>(itemView) {
    override fun bindView(item: CategoryInfoEntity) {
        itemView.title.text = item.title
        itemView.description.text = item.subTitle
        // A null or empty subtitle hides the description view instead of leaving a blank line.
        itemView.description.setVisible(!item.subTitle.isNullOrEmpty())

        loadImage(item)

        setDate(item)

        fontsProvider.bodyRegularFont.applyToViews(itemView.description)
        fontsProvider.bodyBoldFont.applyToViews(itemView.title, itemView.calendar_month)
        fontsProvider.bodyBlackFont.applyToViews(itemView.calendar_date)

        setColorToViews(colorsProvider.defaultTextColor, itemView.title, itemView.calendar_date)
    }

    private fun loadImage(item: CategoryInfoEntity) {
        // The transition name is built from the item's uuid, so each row's image gets its own
        // name. The adapter passes this same ImageView to its click callback.
        itemView.image.transitionName = itemView.resources.getString(R.string.transition_article_image, item.uuid)
        if (item.imageUrl != null) {
            // imageUrl is not used as is; it is inserted into the default_image_url_builder string
            // to form the full URL.
            itemView.image.loadImage(
                url = itemView.resources.getString(R.string.default_image_url_builder, item.imageUrl),
                cornerRadius = itemView.resources.getDimension(R.dimen.image_corners_radius).toInt(),
                placeholderId = R.drawable.loading_image_progress_medium
            )
        } else {
            // Holders are recycled, so the drawable is cleared to keep an earlier row's image from
            // staying under the default background.
            itemView.image.setImageDrawable(null)
            itemView.image.setBackgroundResource(R.drawable.bg_default_image)
        }
    }

    private fun setDate(item: CategoryInfoEntity) {
        // Only items whose type equals the EVENTS filter's typeName get a calendar; all others
        // hide it.
        if (item.type == FilterContentType.EVENTS.typeName) {
            // startAt must match this exact pattern. If it does not parse, date is null and the
            // calendar's visibility is left as it was.
            val date = parseDate(item.startAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            if (date != null) {
                itemView.calendar?.visibility = View.VISIBLE
                val formatMonth = SimpleDateFormat("MMM", Locale.getDefault())
                val formatDay = SimpleDateFormat("dd", Locale.getDefault())
                itemView.calendar_month.text = formatMonth.format(date)
                val suffixNumberDate: Array<out String> = itemView.context.resources.getStringArray(R.array.suffixes)
                // The dd pattern gives a zero-padded day, e.g. "07", which toInt turns into 7. The
                // suffixes array is therefore indexed by day and needs entries up to index 31.
                val dateNumber = formatDay.format(date)
                // The day of month picks its ordinal suffix from the array
                itemView.calendar_date.text = itemView.context.getString(R.string.home_content_date, dateNumber, suffixNumberDate[dateNumber.toInt()])

            }
        } else {
            itemView.calendar?.visibility = View.GONE
        }
    }
}
