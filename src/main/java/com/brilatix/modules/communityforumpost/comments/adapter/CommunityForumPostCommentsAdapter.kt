package com.brilatix.modules.communityforumpost.comments.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.parseDate
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.communityforum.CommunityForumPostReplyEntity
import com.brilatix.entities.communityforum.CommunityForumPostSenderInfoEntity
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Replies to a post. Tapping the author opens the profile; the current user's own replies show a
 * delete action.
 */
class CommunityForumPostCommentsAdapter(
    private val onProfileClick: (CommunityForumPostSenderInfoEntity?, View?) -> Unit,
    private val onDeleteClick: (CommunityForumPostReplyEntity) -> Unit,
    private val userUuid: String?,
    private val localizedStrings: Map<String, String>?,
    private val fontsProvider: FontsProvider
) : BaseAdapter<CommunityForumPostReplyEntity>(REPLY_DIFF) {

    companion object {
        /**
         * Rows match by uuid; a row is redrawn when its reply is no longer equal.
         */
        private val REPLY_DIFF = object : DiffUtil.ItemCallback<CommunityForumPostReplyEntity>() {
            override fun areItemsTheSame(oldItem: CommunityForumPostReplyEntity, newItem: CommunityForumPostReplyEntity): Boolean {
                return oldItem.uuid == newItem.uuid
            }

            override fun areContentsTheSame(oldItem: CommunityForumPostReplyEntity, newItem: CommunityForumPostReplyEntity): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_community_post_comment, parent, false)
        return CommentViewHolder(view)
    }

    /**
     * Listeners are set again on every bind so they hold this position's reply, not the one a
     * recycled holder showed before.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<CommunityForumPostReplyEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        val reply = getItem(position)
        val avatar = holder.itemView.findViewById<ImageView>(R.id.comment_avatar)
        val profileClick = View.OnClickListener { onProfileClick(reply.senderInfo, avatar) }
        avatar.setOnClickListener(profileClick)
        holder.itemView.findViewById<TextView>(R.id.comment_author).setOnClickListener(profileClick)
        // Set on every row; bindView shows the delete action only on the user's own replies.
        holder.itemView.findViewById<TextView>(R.id.comment_delete).setOnClickListener { onDeleteClick(reply) }
    }

    inner class CommentViewHolder(itemView: View) : BaseViewHolder<CommunityForumPostReplyEntity>(itemView) {

        override fun bindView(item: CommunityForumPostReplyEntity) {
            val sender = item.senderInfo
            val author = itemView.findViewById<TextView>(R.id.comment_author)
            val date = itemView.findViewById<TextView>(R.id.comment_date)
            val body = itemView.findViewById<TextView>(R.id.comment_body)
            val delete = itemView.findViewById<TextView>(R.id.comment_delete)
            // The name shows only when isNameHidden is exactly false. A null sender or a null flag
            // shows the anonymous text. The last name is cut to its first letter.
            author.text = if (sender?.isNameHidden == false) {
                val shortLastName = itemView.context.getString(R.string.community_post_short_lastname, sender.lastName?.take(1).orEmpty())
                itemView.context.getString(R.string.community_post_name, sender.firstName, shortLastName)
            } else {
                localizedStrings?.get("community_forum_Anonymous")
            }
            // The server time is parsed with a literal Z. When it is null or unparsable, the date
            // text is null. Month names follow the device locale.
            date.text = item.createdAt.parseDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")?.let {
                SimpleDateFormat("MMMM dd, yyyy HH:mm", Locale.getDefault()).format(it)
            }
            body.text = item.body
            delete.text = localizedStrings?.get("community_forum_delete_reply")
            // The reply's own senderUuid wins over the sender's uuid. If either side is null,
            // delete stays hidden.
            val senderUuid = item.senderUuid ?: sender?.uuid
            delete.setVisible(senderUuid != null && senderUuid == userUuid)

            val avatar = itemView.findViewById<ImageView>(R.id.comment_avatar)
            // The URL is put into the default_image_url_builder format. Without one the
            // placeholder avatar is shown.
            sender?.avatarUrl?.let { url ->
                avatar.loadImage(
                    itemView.resources.getString(R.string.default_image_url_builder, url),
                    placeholderId = R.drawable.loading_image_progress_medium
                )
            } ?: avatar.setImageResource(R.drawable.ic_user_avatar_placeholder)
            fontsProvider.bodyFont.applyToViews(author, date, body, delete)
        }
    }
}
