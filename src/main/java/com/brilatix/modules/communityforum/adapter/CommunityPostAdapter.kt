/*
 * Lists forum posts and reports a tap with both the post and its image view. Rows are matched by
 * uuid. A row counts as changed only when its body, sender uuid or category uuid differ, so a
 * change to the subject, date or avatar alone does not rebind it. Content binding is left to
 * super.onBindViewHolder, and this adapter only adds the click listener.
 */
package com.brilatix.modules.communityforum.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import kotlinx.android.synthetic.main.item_community_post.view.*

class CommunityPostAdapter(
    private val onClick: (CommunityForumPostEntity, View) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseAdapter<CommunityForumPostEntity>(POST_DIFF) {

    companion object {
        private val POST_DIFF = object : DiffUtil.ItemCallback<CommunityForumPostEntity>() {
            override fun areItemsTheSame(oldItem: CommunityForumPostEntity, newItem: CommunityForumPostEntity): Boolean {
                return oldItem.uuid == newItem.uuid
            }

            override fun areContentsTheSame(oldItem: CommunityForumPostEntity, newItem: CommunityForumPostEntity): Boolean {
                // A null sender or category on both sides compares as equal.
                return oldItem.body == newItem.body && oldItem.senderInfo?.uuid == newItem.senderInfo?.uuid && oldItem.category?.uuid == newItem.category?.uuid
            }
        }
    }

    // Every view type gets the same post row layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommunityPostViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_community_post, parent, false)
        return CommunityPostViewHolder(view, fontsProvider, colorsProvider)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<CommunityForumPostEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        // The image view is handed over for the shared element transition.
        holder.itemView.setOnClickListener {
            // The position is read at click time, so the post matches the row as currently laid out.
            val currentPosition = holder.adapterPosition
            // NO_POSITION is returned when the row has been removed or the data was reset and not
            // yet laid out. Such taps are ignored rather than read at index -1.
            if (currentPosition != RecyclerView.NO_POSITION) {
                onClick.invoke(getItem(currentPosition), holder.itemView.image)
            }
        }
    }
}
