/*
 * Serializable menu category that converts itself into the data-layer Category, delegating nested
 * display info and menu items to their own toDataEntity conversions.
 */
package com.brilatix.orderahead.entities.category

import com.brilatix.orderahead.data.entities.MenuStatus
import com.brilatix.orderahead.data.entities.category.Category
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import java.io.Serializable

data class CategoryEntity(
    val id: String?,
    val displayOrder: Int?,
    val displayInfo: DisplayInfoEntity?,
    val status: MenuStatus?,
    val orderTypes: Any?,
    val categories: Any?,
    val menuItems: List<MenuItemEntity>?,
) : Serializable {
    /**
     * Null displayInfo or menuItems stays null; item order is kept, and the untyped orderTypes and
     * categories pass through unchanged.
     */
    fun toDataEntity(): Category = Category(
        id = id,
        displayOrder = displayOrder,
        displayInfo = displayInfo?.toDataEntity(),
        status = status,
        orderTypes = orderTypes,
        categories = categories,
        menuItems = menuItems?.map { it.toDataEntity() }
    )
}
