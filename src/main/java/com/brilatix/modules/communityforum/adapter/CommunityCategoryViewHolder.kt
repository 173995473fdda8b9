/*
 * Draws one category chip whose background and text color follow the item view's selected state,
 * with primaryColor as the selected fill. bindView sets the name, font and two-state background.
 * selectCategory, called by the adapter after each bind, sets the selected flag and the text color
 * to match.
 */
package com.brilatix.modules.communityforum.adapter

import android.graphics.drawable.StateListDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyTypeface
import com.brilatix.entities.communityforum.CommunityForumCategoryEntity
import com.brilatix.utils.extensions.getCornerDrawable
import kotlinx.android.synthetic.main.item_community_category.view.*

class CommunityCategoryViewHolder(itemView: View, private val primaryColor: Int, private val fontsProvider: FontsProvider) :
    BaseViewHolder<CommunityForumCategoryEntity>(itemView) {

    companion object {
        private const val SELECTED_COLOR = R.color.white
        private const val UNSELECTED_COLOR = R.color.bottom_nav_menu_inactive
    }

    override fun bindView(item: CommunityForumCategoryEntity) {
        // Unselected gives a white rounded fill and selected gives a primaryColor one. The
        // drawable switches by itself when the selected state changes, so selectCategory does not
        // need to touch the background.
        val drawable = StateListDrawable().apply {
            addState(intArrayOf(-android.R.attr.state_selected), itemView.context.getCornerDrawable(
                    R.dimen.default_corners_radius, ContextCompat.getColor(itemView.context, R.color.white)))
            addState(intArrayOf(android.R.attr.state_selected), itemView.context.getCornerDrawable(R.dimen.default_corners_radius, primaryColor))
        }
        itemView.community_category_name.background = drawable
        itemView.community_category_name.text = item.name
        // Without a body font, the name keeps the typeface it already has.
        fontsProvider.bodyFont?.let {
            itemView.community_category_name.applyTypeface(it)
        }
    }

    fun selectCategory(isSelected: Boolean) {
        itemView.isSelected = isSelected
        // White text sits on the primary fill, and the inactive menu color sits on the white fill.
        itemView.community_category_name.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                if (itemView.isSelected) SELECTED_COLOR else UNSELECTED_COLOR
            )
        )
    }
}
