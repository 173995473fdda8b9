/*
 * Optional selection limits, read by AddonGroupViewHolder for both kinds of group.
 */
package com.brilatix.orderahead.modules.menuitem.adapter

interface AddonGroupInfoProvider {

    val minSelectionsCount: Int?
    val maxSelectionsCount: Int?

}
