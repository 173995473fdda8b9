/*
 * Expandable add-on group where only one option can be checked, with optional minimum and maximum
 * selection counts.
 */
package com.brilatix.orderahead.modules.menuitem.adapter

import com.thoughtbot.expandablecheckrecyclerview.models.SingleCheckExpandableGroup

class AddonGroup(title: String?, options: List<Addon>?, override val minSelectionsCount: Int?, override val maxSelectionsCount: Int?):
    SingleCheckExpandableGroup(title, options), AddonGroupInfoProvider
