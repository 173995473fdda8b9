package com.brilatix.modules.home.adapter

import androidx.recyclerview.widget.DiffUtil
import com.brilatix.entities.homecontent.CategoryDataEntity

/**
 * Categories are the same row when their uuids match; contents are compared with equals.
 */
class CategoriesDiff : DiffUtil.ItemCallback<CategoryDataEntity>() {
    /**
     * Rows are matched by uuid only, so an edited category with the same uuid is updated in place
     * rather than re-added.
     */
    override fun areItemsTheSame(oldItem: CategoryDataEntity, newItem: CategoryDataEntity): Boolean =
        oldItem.uuid == newItem.uuid

    /**
     * Any difference that equals detects rebinds the row, even when the uuid is unchanged.
     */
    override fun areContentsTheSame(oldItem: CategoryDataEntity, newItem: CategoryDataEntity): Boolean =
        oldItem == newItem
}
