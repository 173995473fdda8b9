/*
 * Renders one spotlight category as a titled section that holds its own nested list of articles.
 * Each bind sets the title and builds a new DiscoverArticleAdapter from the category's contents.
 * Taps on articles go through that adapter to the callback that SpotlightCategoriesAdapter passed
 * in.
 */
package com.brilatix.modules.spotlight.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.discover.adapter.DiscoverArticleAdapter

class CategoriesViewHolder(
    itemView: View,
    private val onArticleClick: (CategoryInfoEntity, View) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<CategoryDataEntity>(itemView) {

    override fun bindView(item: CategoryDataEntity) {
        itemView.findViewById<TextView>(R.id.title).text = item.name

        // When contents is null, the nested list is not set up at all; an empty list still gets an
        // adapter with no items.
        item.contents?.let {
            setArticles(it)
        }

        fontsProvider.getBodyBoldFont().applyToViews(itemView.findViewById<TextView>(R.id.title))
    }

    private fun setArticles(articles: List<CategoryInfoEntity>) {
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.articles_list)

        val adapter = DiscoverArticleAdapter(
            {article, view -> onArticleClick(article, view) },
            fontsProvider,
            colorsProvider
        )
        adapter.submitList(articles)

        recyclerView.adapter = adapter
    }
}
