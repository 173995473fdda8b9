/*
 * Fills one post row with the subject, the body, a long-form creation date and the sender's
 * avatar, then applies fonts and the title color from the providers. The image view also gets a
 * transition name built from the post uuid. This gives every row's image, which is the view the
 * adapter passes on a tap, its own name for the shared element transition.
 */
package com.brilatix.modules.communityforum.adapter

import android.view.View
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.parseDate
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import kotlinx.android.synthetic.main.item_community_post.view.*
import java.text.SimpleDateFormat
import java.util.Locale

class CommunityPostViewHolder(itemView: View,
                              private val fontsProvider: FontsProvider,
                              private val colorsProvider: ColorsProvider) :
    BaseViewHolder<CommunityForumPostEntity>(itemView) {

    override fun bindView(item: CommunityForumPostEntity) {
        // Output uses the device locale: full weekday, full month name, two-digit day and
        // four-digit year. The input is read as an ISO timestamp with milliseconds and a literal
        // Z.
        val formatter = SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.getDefault())
        val date = parseDate(item.createdAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        itemView.title.text = item.subject
        itemView.body.text = item.body
        itemView.subtitle.text = formatter.format(date)
        loadImage(item)
        applyFonts()
        // Only the title gets the default text color, so the body and subtitle keep their layout
        // colors.
        colorsProvider.defaultTextColor.setColorToViews(itemView.title)
    }

    private fun applyFonts() {
        val bodyFont = fontsProvider.bodyFont
        bodyFont.applyToViews(itemView.title, itemView.body, itemView.subtitle)
    }
    private fun loadImage(item: CommunityForumPostEntity) {
        // Set on every bind because a recycled view would otherwise keep the previous post's name.
        itemView.image.transitionName = itemView.resources.getString(R.string.transition_community_post_image, item.uuid)
        // With an avatar, the URL is built from a string template and a loading drawable shows in
        // the meantime. With no sender or no avatar, the placeholder is set, which also replaces
        // any image left over from a recycled row.
        item.senderInfo?.avatarUrl?.let { avatarUrl ->
            itemView.image.loadImage(
                itemView.resources.getString(R.string.default_image_url_builder, avatarUrl),
                placeholderId = R.drawable.loading_image_progress_medium,
                isCircle = false
            )
        } ?: itemView.image.setImageResource(R.drawable.ic_user_avatar_placeholder)
    }
}
