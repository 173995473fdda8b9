/*
 * Feeds filter groups and their checkable options into a RecyclerView through the expandable-check
 * library. The library keeps track of expansion and checked state and calls back here to create
 * and bind rows. Group rows are inflated from item_filter_item and option rows from
 * item_filter_option, and both are styled with the shared font and colour providers.
 */
package com.brilatix.modules.filters.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.brilatix.R
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.thoughtbot.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

class FiltersAdapter(
    private val context: Context?,
    items: List<CheckedExpandableGroup>,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : CheckableChildRecyclerViewAdapter<FilterItemViewHolder, FilterOptionViewHolder>(items) {

    override fun onCreateGroupViewHolder(parent: ViewGroup?, viewType: Int): FilterItemViewHolder {
        return FilterItemViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_filter_item, parent, false),
            fontsProvider,
            colorsProvider
        )
    }

    override fun onBindGroupViewHolder(
        holder: FilterItemViewHolder?,
        flatPosition: Int,
        group: ExpandableGroup<*>?
    ) {
        // Every group passed in must be a FilterItem, because any other group type makes this cast
        // throw.
        holder?.setTitle(group as FilterItem)
    }

    override fun onCreateCheckChildViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): FilterOptionViewHolder {
        return FilterOptionViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_filter_option, parent, false),
            fontsProvider,
            colorsProvider
        )
    }

    override fun onBindCheckChildViewHolder(
        holder: FilterOptionViewHolder?,
        flatPosition: Int,
        group: CheckedExpandableGroup?,
        childIndex: Int
    ) {
        // childIndex is the option's position within its group, so the group's items list supplies
        // the option that gets bound.
        holder?.bind((group as? FilterItem)?.items?.get(childIndex) as FilterOption)
    }
}
