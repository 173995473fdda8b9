/*
 * Binds one category section: it sets the title from the category name, fills the nested article
 * list through a new ArticleAdapter capped at SEE_MORE_BOUND items, and applies fonts and text
 * colour from the providers. Article clicks go from ArticleAdapter's onClick straight to the
 * onArticleClick callback, along with the tapped image view. newInstance inflates
 * item_articles_section and passes the callback and providers to the constructor.
 */
package com.brilatix.modules.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity

class CategoriesViewHolder(
    itemView: View,
    private val onArticleClick: (item: CategoryInfoEntity, image: View) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
) : BaseViewHolder<CategoryDataEntity>(itemView) {
    override fun bindView(item: CategoryDataEntity) {
        itemView.findViewById<TextView>(R.id.title).text = item.name
        // When contents is null, setArticles is skipped and the article list is left as it was.
        item.contents?.let { setArticles(it) }

        fontsProvider.bodyBoldFont.applyToViews(
            itemView.findViewById<TextView>(R.id.title),
        )

        fontsProvider.bodyFont.applyToViews(
            itemView.findViewById<TextView>(R.id.view_all),
        )

        colorsProvider.defaultTextColor.setColorToViews(itemView.findViewById<TextView>(R.id.title))
    }

    private fun manageSeeMore(articles: List<CategoryInfoEntity>) {
        itemView.findViewById<TextView>(R.id.view_all).setVisible(articles.size >= SEE_MORE_BOUND)
    }

    private fun setArticles(articles: List<CategoryInfoEntity>) {
        // A fresh ArticleAdapter is built on every bind, so a recycled holder never reuses the
        // adapter from a previous category.
        itemView.findViewById<RecyclerView>(R.id.articles_list).adapter =
            ArticleAdapter(
                onClick = { item: CategoryInfoEntity, image: View -> onArticleClick(item, image) },
                fontsProvider = fontsProvider,
                colorsProvider = colorsProvider,
            ).apply {
                // Lists longer than the bound are cut. For example, 6 articles give subList(0, 4),
                // which shows indices 0 to 3. Lists of 4 or fewer go in whole.
                if (articles.size > SEE_MORE_BOUND) {
                    submitList(articles.subList(0, SEE_MORE_BOUND))
                } else {
                    submitList(articles)
                }
            }
    }

    companion object {
        /**
         * Maximum number of articles shown in one section.
         */
        private const val SEE_MORE_BOUND = 4

        /**
         * The layout is inflated with attachToRoot false because the RecyclerView attaches the
         * holder's view itself.
         */
        fun newInstance(
            parent: ViewGroup,
            onArticleClick: (item: CategoryInfoEntity, image: View) -> Unit,
            fontsProvider: FontsProvider,
            colorsProvider: ColorsProvider
        ) = CategoriesViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_articles_section, parent, false),
            onArticleClick,
            fontsProvider,
            colorsProvider
        )
    }
}
