/*
 * Shows forum categories as a single-choice list. One selected adapter position is tracked, and
 * each bind highlights the row at that position. A tap on a different row redraws the old and new
 * rows and passes the category to onClick. getSelectedCategory reads back the chosen item, or null
 * before any tap. Rows are diffed by uuid for identity and by full equality for content.
 */
package com.brilatix.modules.communityforumpost.create.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.communityforum.CommunityForumCategoryEntity

class CommunityCreatePostCategoryAdapter(private val onClick: (CommunityForumCategoryEntity) -> Unit,
                                         private val primaryColor: Int,
                                         private val fontsProvider: FontsProvider)
    : BaseAdapter<CommunityForumCategoryEntity>(CATEGORY_DIFF) {

    /**
     * -1 means nothing has been selected yet.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =

            CommunityCategoryViewHolder(LayoutInflater.from(parent.context)
                                                .inflate(R.layout.item_community_create_post_category, parent, false),
                                        primaryColor, fontsProvider)

    override fun onBindViewHolder(holder: BaseViewHolder<CommunityForumCategoryEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        val categoryHolder = holder as CommunityCategoryViewHolder
        val category = getItem(position)
        (holder as CommunityCategoryViewHolder).selectCategory(selectedPosition == position)
        holder.itemView.setOnClickListener {
            // The listener captures the category bound now, while handleClick reads the holder's
            // layoutPosition at tap time.
            handleClick(category, categoryHolder)
        }
    }

    fun getSelectedCategory() = if (selectedPosition == -1) null else getItem(selectedPosition)

    private fun handleClick(category: CommunityForumCategoryEntity, holder: CommunityCategoryViewHolder) {
        // Tapping the row that is already selected does nothing, so a selection can be changed but
        // not cleared. Example: with row 2 selected, a tap on row 5 redraws row 2, sets 5, calls
        // onClick, then redraws row 5 highlighted.
        if (selectedPosition != holder.layoutPosition) {
            notifyItemChanged(selectedPosition)
            selectedPosition = holder.layoutPosition
            onClick(category)
            notifyItemChanged(selectedPosition)
        }
    }

    /**
     * Ids come from the uuid's hash, so an item keeps its id across list updates; RecyclerView
     * uses them only when stable ids are enabled.
     */
    override fun getItemId(position: Int) = currentList[position].uuid.hashCode().toLong()

    companion object {

        private val CATEGORY_DIFF = object : DiffUtil.ItemCallback<CommunityForumCategoryEntity>() {

            // Same uuid means the same category even if its other fields changed;
            // areContentsTheSame then decides whether the row is rebound.
            override fun areItemsTheSame(oldItem: CommunityForumCategoryEntity, newItem: CommunityForumCategoryEntity) =
                    oldItem.uuid == newItem.uuid

            override fun areContentsTheSame(oldItem: CommunityForumCategoryEntity, newItem: CommunityForumCategoryEntity) =
                    oldItem == newItem

        }
    }
}
