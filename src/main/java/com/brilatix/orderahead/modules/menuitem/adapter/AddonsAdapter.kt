package com.brilatix.orderahead.modules.menuitem.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.orderahead.R
import com.thoughtbot.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

/**
 * Add-on groups with their options; a group in disabledGroups shows only its checked options as
 * enabled, so no more can be picked once its limit is reached.
 */
class AddonsAdapter(
    val groups: List<CheckedExpandableGroup>,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
    private val localizedStrings: () -> Map<String, String>?
) : CheckableChildRecyclerViewAdapter<AddonGroupViewHolder, AddonViewHolder>(groups) {

    /**
     * Groups whose options are shown disabled, matched by group equality.
     */
    private val disabledGroups = mutableSetOf<CheckedExpandableGroup>()

    fun setGroupEnabled(group: CheckedExpandableGroup, isEnabled: Boolean) {
        // add and remove return true only when the set changed, so the whole list is redrawn only
        // on a real change.
        if (if (isEnabled) disabledGroups.remove(group) else disabledGroups.add(group)) {
            notifyDataSetChanged()
        }
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): AddonGroupViewHolder {
        return AddonGroupViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_addon_group, parent, false),
            fontsProvider,
            colorsProvider
        )
    }

    override fun onBindGroupViewHolder(holder: AddonGroupViewHolder, flatPosition: Int, group: ExpandableGroup<*>) {
        // Localized strings are read at every bind, so texts that arrive later show on the next
        // bind. A group of another type is passed as null.
        holder.setTitle(group as? CheckedExpandableGroup, localizedStrings())
    }

    override fun onCreateCheckChildViewHolder(parent: ViewGroup, viewType: Int): AddonViewHolder {
        return AddonViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_addon, parent, false),
            fontsProvider
        )
    }

    override fun onBindCheckChildViewHolder(holder: AddonViewHolder, flatPosition: Int, group: CheckedExpandableGroup, childIndex: Int) {
        // Group items must be Addon instances, or this cast throws.
        holder.bind(group.items[childIndex] as Addon, group in disabledGroups)
    }
}
