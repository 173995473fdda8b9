/*
 * Shows discover articles with the home article adapter's binding and click handling, but inflates
 * a discovery-specific item layout and passes the same font and color providers to each view
 * holder.
 */
package com.brilatix.modules.discover.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brilatix.R
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.home.adapter.ArticleAdapter
import com.brilatix.modules.home.adapter.ArticleViewHolder

class DiscoverArticleAdapter(
    onClick: (CategoryInfoEntity, View) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : ArticleAdapter(onClick, fontsProvider, colorsProvider) {
    /**
     * Called once for each new holder; inflating with attachToRoot false leaves attaching the view
     * to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        return ArticleViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_article_discovery, parent, false),
            fontsProvider, colorsProvider
        )
    }
}
