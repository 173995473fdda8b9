/*
 * Pairs a menu item with a checksum string and converts both into MenuItemDetailsData, passing the
 * checksum through and mapping the item only when present.
 */
package com.brilatix.orderahead.entities.menuitem

import com.brilatix.orderahead.data.entities.menuitem.MenuItemDetailsData
import java.io.Serializable

data class MenuItemDetailsDataEntity(
    val menuItem: MenuItemEntity? = null,
    val checksum: String? = null
) : Serializable {
    fun toDataEntity() = MenuItemDetailsData(
        menuItem = menuItem?.toDataEntity(),
        checksum = checksum
    )
}
