/*
 * Serializable display details for a menu item, converted one-to-one into MenuItemDisplayInfo.
 */
package com.brilatix.orderahead.entities.menu

import com.brilatix.orderahead.data.entities.menu.MenuItemDisplayInfo
import java.io.Serializable

data class MenuItemDisplayInfoEntity(
    val title: String?,
    val description1: String?,
    val image1: String?,
    val image2: String?
) : Serializable {
    /**
     * Passes all four fields positionally, with nulls included.
     */
    fun toDataEntity(): MenuItemDisplayInfo =
        MenuItemDisplayInfo(title, description1, image1, image2)
}
