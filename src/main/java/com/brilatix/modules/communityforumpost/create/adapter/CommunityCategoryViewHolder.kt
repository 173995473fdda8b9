/*
 * Binds one forum category chip. bindView gives the name text view a rounded background that
 * switches between white and the primary color by selected state, and applies the body font.
 * selectCategory sets the selected flag on the item view and sets the text color to match.
 * bindView never sets the text color, so selectCategory must run after each bind to keep the text
 * color in step with the background.
 */
package com.brilatix.modules.communityforumpost.create.adapter

import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.entities.communityforum.CommunityForumCategoryEntity
import com.brilatix.utils.extensions.getCornerDrawable

class CommunityCategoryViewHolder(itemView: View, private val primaryColor: Int,
                                  private val fontsProvider: FontsProvider) :
        BaseViewHolder<CommunityForumCategoryEntity>(itemView) {

    override fun bindView(item: CommunityForumCategoryEntity) {
        // StateListDrawable uses the first entry whose state spec matches. The negated
        // state_selected entry therefore applies only while the view is not selected.
        val states = StateListDrawable()

        states.addState(intArrayOf(-android.R.attr.state_selected),
                        getCornerDrawable(itemView.context, R.dimen.default_corners_radius,
                                          ContextCompat.getColor(itemView.context, R.color.white)))
        states.addState(intArrayOf(android.R.attr.state_selected),
                        getCornerDrawable(itemView.context, R.dimen.default_corners_radius,
                                          primaryColor))

        itemView.findViewById<TextView>(R.id.community_category_name).background = states
        itemView.findViewById<TextView>(R.id.community_category_name).text =
                item.name

        applyToViews(fontsProvider.bodyFont, itemView.findViewById<TextView>(R.id.community_category_name))
    }

    fun selectCategory(isSelected: Boolean) {
        // Setting the item view's selected flag is what switches the background drawable; the text
        // color is set by hand below.
        itemView.isSelected = isSelected
        itemView.findViewById<TextView>(R.id.community_category_name)
                .setTextColor(if (itemView.isSelected) {
                    ContextCompat.getColor(itemView.context, SELECTED_COLOR)
                } else {
                    ContextCompat.getColor(itemView.context, UNSELECTED_COLOR)
                })
    }

    companion object {

        /**
         * These are color resource ids, not colors; they are resolved through the item's context
         * each time selectCategory runs.
         */
        private val SELECTED_COLOR = R.color.white
        private val UNSELECTED_COLOR = R.color.bottom_nav_menu_inactive
    }
}
