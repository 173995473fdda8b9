/*
 * Expandable add-on group where several options can be checked, with the same optional minimum and
 * maximum selection counts.
 */
package com.brilatix.orderahead.modules.menuitem.adapter

import com.thoughtbot.expandablecheckrecyclerview.models.MultiCheckExpandableGroup

class AddonGroupMultiCheck(title: String?, options: List<Addon>?, override val minSelectionsCount: Int?, override val maxSelectionsCount: Int?):
    MultiCheckExpandableGroup(title, options), AddonGroupInfoProvider
