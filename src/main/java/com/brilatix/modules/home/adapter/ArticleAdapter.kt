/*
 * Displays a list of CategoryInfoEntity articles. Each row is inflated from item_article and bound
 * by ArticleViewHolder using the shared font and color providers. List updates go through the diff
 * callback below, and a tap passes the item and its image view to the caller's onClick.
 */
package com.brilatix.modules.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.homecontent.CategoryInfoEntity

open class ArticleAdapter(
    private val onClick: (CategoryInfoEntity, View) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseAdapter<CategoryInfoEntity>(ARTICLE_DIFF) {

    companion object {
        /**
         * Rows are matched by uuid, so an article whose other fields change is updated in place
         * rather than removed and re-added. Contents are compared with the entity's equals.
         */
        private val ARTICLE_DIFF = object : DiffUtil.ItemCallback<CategoryInfoEntity>() {
            override fun areItemsTheSame(
                oldItem: CategoryInfoEntity,
                newItem: CategoryInfoEntity
            ): Boolean =
                oldItem.uuid == newItem.uuid

            override fun areContentsTheSame(
                oldItem: CategoryInfoEntity,
                newItem: CategoryInfoEntity
            ): Boolean =
                oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder =
        ArticleViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_article, parent, false),
            fontsProvider,
            colorsProvider
        )

    override fun onBindViewHolder(holder: BaseViewHolder<CategoryInfoEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        // The position is read at tap time rather than captured at bind time, so the right item is
        // found after the list shifts. A holder detached from the list (NO_POSITION) ignores the
        // tap.
        holder.itemView.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onClick.invoke(getItem(holder.adapterPosition), holder.itemView.findViewById<ImageView>(R.id.image))
        }
    }
}
