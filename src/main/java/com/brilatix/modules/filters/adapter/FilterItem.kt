/*
 * An expandable filter group whose options can be checked several at once, tagged with its kind.
 */
package com.brilatix.modules.filters.adapter

import com.brilatix.modules.filters.FilterItemType
import com.thoughtbot.expandablecheckrecyclerview.models.MultiCheckExpandableGroup

class FilterItem(
    title: String?,
    val type: FilterItemType,
    options: MutableList<FilterOption>?,
) : MultiCheckExpandableGroup(title, options)
