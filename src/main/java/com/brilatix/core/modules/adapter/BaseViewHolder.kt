/*
 * Base holder for BaseAdapter, which calls bindView with the item at each bind.
 */
package com.brilatix.core.modules.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<ItemType: Any>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindView(item: ItemType)
}
