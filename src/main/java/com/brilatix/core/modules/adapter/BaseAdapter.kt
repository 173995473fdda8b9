package com.brilatix.core.modules.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/**
 * Subclasses supply only view holders; binding always hands the holder the current list item at
 * that position.
 */
abstract class BaseAdapter<ItemType : Any>(diffCallback: DiffUtil.ItemCallback<ItemType>) : ListAdapter<ItemType, BaseViewHolder<ItemType>>(diffCallback) {

    override fun onBindViewHolder(holder: BaseViewHolder<ItemType>, position: Int) {
        holder.bindView(getItem(position))
    }
}
