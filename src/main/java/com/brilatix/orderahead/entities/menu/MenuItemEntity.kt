/*
 * Serializable menu item whose conversion copies its plain fields and converts its nested display
 * info.
 */
package com.brilatix.orderahead.entities.menu

import com.brilatix.orderahead.data.entities.menu.MenuItem
import java.io.Serializable

data class MenuItemEntity(
    val id: String?,
    val parentIds: List<String>?,
    val displayOrder: Int?,
    val displayInfo: MenuItemDisplayInfoEntity?,
    val status: String?,
    val price: Int?
) : Serializable {
    /**
     * A null displayInfo stays null through the safe call instead of being converted.
     */
    fun toDataEntity(): MenuItem =
        MenuItem(id, parentIds, displayOrder, displayInfo?.toDataEntity(), status, price)
}
