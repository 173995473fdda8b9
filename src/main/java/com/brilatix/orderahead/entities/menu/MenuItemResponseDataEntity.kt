/*
 * Serializable menu response payload pairing a category with a checksum, converted into
 * MenuItemResponseData.
 */
package com.brilatix.orderahead.entities.menu

import com.brilatix.orderahead.data.entities.menu.MenuItemResponseData
import com.brilatix.orderahead.entities.category.CategoryEntity
import java.io.Serializable

data class MenuItemResponseDataEntity(
    val category: CategoryEntity?,
    val checksum: String?
) : Serializable {
    /**
     * The category is converted only when present, and the checksum is copied unchanged.
     */
    fun toDataEntity(): MenuItemResponseData =
        MenuItemResponseData(category?.toDataEntity(), checksum)
}
