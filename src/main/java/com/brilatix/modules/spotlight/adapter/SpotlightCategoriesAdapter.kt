/*
 * Lists the spotlight screen's categories, and CategoriesViewHolder shows each one as a section.
 * This class only inflates the section layout and gives every holder it creates the click
 * callback, fonts and colors. Item comparison goes to CategoriesDiff through the base class.
 */
package com.brilatix.modules.spotlight.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.home.adapter.CategoriesDiff

class SpotlightCategoriesAdapter(
    private val onArticleClick: (CategoryInfoEntity, View) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseAdapter<CategoryDataEntity>(CategoriesDiff()) {

    /**
     * viewType is ignored, so every row uses the same section layout. Inflating with attachToRoot
     * set to false leaves it to RecyclerView to attach the view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoriesViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_spotlight_articles_section, parent, false)

        return CategoriesViewHolder(
            view,
            onArticleClick,
            fontsProvider,
            colorsProvider
        )
    }
}
