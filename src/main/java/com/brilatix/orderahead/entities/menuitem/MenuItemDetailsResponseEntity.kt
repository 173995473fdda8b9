/*
 * Wraps the menu item details payload and converts it to MenuItemDetailsResponse through the
 * nested toDataEntity; a null payload gives null detailsData.
 */
package com.brilatix.orderahead.entities.menuitem

import com.brilatix.orderahead.data.entities.menuitem.MenuItemDetailsResponse
import java.io.Serializable

data class MenuItemDetailsResponseEntity(
    val detailsData: MenuItemDetailsDataEntity?
) : Serializable {
    fun toDataEntity() = MenuItemDetailsResponse(
        detailsData = detailsData?.toDataEntity()
    )
}
