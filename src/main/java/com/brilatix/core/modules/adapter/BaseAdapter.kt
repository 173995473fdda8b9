/*
 * Base list adapter that diffs submitted lists with the given callback and hands each item to its
 * holder's bindView. Subclasses still create the holders.
 */
package com.brilatix.core.modules.adapter

import androidx.recyclerview.widget.DiffUtil
import com.brilatix.entities.trait.TraitEntity
import androidx.recyclerview.widget.ListAdapter

abstract class BaseAdapter<ItemType : Any>(diffCallback: DiffUtil.ItemCallback<ItemType>) : ListAdapter<ItemType, BaseViewHolder<ItemType>>(diffCallback) {

    override fun onBindViewHolder(holder: BaseViewHolder<ItemType>, position: Int) {
        // getItem reads from the list last passed to submitList, so position must lie inside that
        // current list.
        holder.bindView(getItem(position))
    }

    /**
     * Placeholder tiles (no text, no icon) that trait grids show until the first real list arrives.
     */
    protected fun getEmptyTraitsList(): List<TraitEntity> =
        (0 until EMPTY_TRAITS_COUNT).map {
            // Each placeholder gets a distinct id from its index, empty_trait_0 to empty_trait_3,
            // and the index is also passed as the ninth argument.
            TraitEntity("empty_trait_$it", null, null, null, null, null, null, null, it, null, null, null, null, null, null, null)
        }

    companion object {
        private const val EMPTY_TRAITS_COUNT = 4
    }
}
