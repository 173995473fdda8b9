/*
 * Lists content sections as CategoryDataEntity rows, each built by CategoriesViewHolder with the
 * article click callback passed through. Each row also gets a "see more" link. Its label comes
 * from localizedStrings and its color from primaryColor, and setLocalizedStrings swaps the map and
 * rebinds every row.
 */
package com.brilatix.modules.home.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity

import kotlinx.android.synthetic.main.item_articles_section.view.*

class CategoriesAdapter(
    private val onSeeMoreClick: (CategoryDataEntity) -> Unit,
    private val onArticleClick: (CategoryInfoEntity, View) -> Unit,
    private val primaryColor: Int,
    private val fontsProvider: FontsProvider,
    private var localizedStrings: Map<String, String>?,
    private val colorsProvider: ColorsProvider
) : BaseAdapter<CategoryDataEntity>(CategoriesDiff()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoriesViewHolder =
        CategoriesViewHolder.newInstance(
            parent,
            onArticleClick,
            fontsProvider,
            colorsProvider
        )

    override fun onBindViewHolder(holder: BaseViewHolder<CategoryDataEntity>, position: Int) {
        super.onBindViewHolder(holder, position)

        // The label is formatted with the value stored under "Home_Screen_see_more". If the map is
        // null or lacks that key, null is passed as the format argument.
        holder.itemView.view_all.text = holder.itemView.context.getString(
            R.string.see_more,
            localizedStrings?.get("Home_Screen_see_more")
        )

        holder.itemView.view_all.setTextColor(primaryColor)

        // As with article rows, the position is read at click time, and taps on a detached holder
        // are dropped.
        holder.itemView.view_all.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onSeeMoreClick.invoke(getItem(holder.adapterPosition))
        }
    }

    fun setLocalizedStrings(localizedStrings: Map<String, String>?) {
        this.localizedStrings = localizedStrings
        // The label is set only during binding, so a full refresh is needed for visible rows to
        // pick up the new strings.
        notifyDataSetChanged()
    }
}
