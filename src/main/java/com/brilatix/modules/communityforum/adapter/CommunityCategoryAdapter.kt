/*
 * Shows forum categories as a list with one selected position, reports taps through onClick and
 * lets a caller preselect a category by uuid. Rows are matched across list updates by uuid and are
 * redrawn when any field differs. The selection lives in selectedPosition. A pending
 * defaultCategoryUuid, set by setDefaultSelecting, becomes a position the next time its row is
 * bound, and until then every other row is drawn unselected.
 */
package com.brilatix.modules.communityforum.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.communityforum.CommunityForumCategoryEntity

class CommunityCategoryAdapter(
    private val onClick: (CommunityForumCategoryEntity) -> Unit,
    private val primaryColor: Int,
    private val fontsProvider: FontsProvider
) : BaseAdapter<CommunityForumCategoryEntity>(CATEGORY_DIFF) {

    companion object {
        private val CATEGORY_DIFF = object : DiffUtil.ItemCallback<CommunityForumCategoryEntity>() {
            override fun areItemsTheSame(oldItem: CommunityForumCategoryEntity, newItem: CommunityForumCategoryEntity): Boolean {
                return oldItem.uuid == newItem.uuid
            }

            override fun areContentsTheSame(oldItem: CommunityForumCategoryEntity, newItem: CommunityForumCategoryEntity): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * -1 means no row is selected. It is a layout position, and it is not shifted when items are
     * inserted or removed before it.
     */
    private var selectedPosition = -1

    private var defaultCategoryUuid: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommunityCategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_community_category, parent, false)
        return CommunityCategoryViewHolder(view, primaryColor, fontsProvider)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<CommunityForumCategoryEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        val categoryViewHolder = holder as CommunityCategoryViewHolder
        val category = getItem(position)
        handleDefaultCategoryUuid(category, position)
        // Example: with default "b" pending and selectedPosition 2 from an earlier tap, the row at
        // 2 is drawn unselected. When row "b" is bound it takes over the selection and the default
        // is cleared.
        categoryViewHolder.selectCategory(
            selectedPosition == position && (defaultCategoryUuid == null || defaultCategoryUuid == category.uuid)
        )

        holder.itemView.setOnClickListener {
            handleClick(category, categoryViewHolder)
        }
    }

    /**
     * A null uuid gives the id 0.
     */
    override fun getItemId(position: Int): Long = currentList[position].uuid?.hashCode()?.toLong() ?: 0

    fun setDefaultSelecting(category: CommunityForumCategoryEntity){
        defaultCategoryUuid = category.uuid
        // Rebinds every row so that the row holding the default can claim the selection in
        // handleDefaultCategoryUuid. A category with a null uuid only clears any pending default.
        notifyDataSetChanged()
    }

    private fun handleClick(category: CommunityForumCategoryEntity, viewHolder: CommunityCategoryViewHolder) {
        // A tap on the row that is already selected does nothing, so onClick fires only when the
        // selection changes. The old row is refreshed first so that its highlight is dropped.
        if (selectedPosition != viewHolder.layoutPosition) {
            notifyItemChanged(selectedPosition)
            onClick.invoke(category)
            selectedPosition = viewHolder.layoutPosition
            notifyItemChanged(selectedPosition)
        }
    }

    // Selects the bound item once if it matches the pending default category.
    private fun handleDefaultCategoryUuid(category: CommunityForumCategoryEntity, position: Int) {
        defaultCategoryUuid?.let {
            if (category.uuid == it) {
                selectedPosition = position
                // The default is cleared after its first match so that a later rebind of this row
                // cannot override a selection made by a tap.
                defaultCategoryUuid = null
            }
        }
    }
}
