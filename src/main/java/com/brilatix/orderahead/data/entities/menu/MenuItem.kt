/*
 * Holds one menu item as read from JSON: id, parent id list, display order, nested display info,
 * status and an integer price, all nullable and null by default.
 */
package com.brilatix.orderahead.data.entities.menu

import com.brilatix.orderahead.entities.menu.MenuItemEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class MenuItem(
    @Json(name = "id")
    val id: String? = null,
    @Json(name = "parent_ids")
    val parentIds: List<String>? = null,
    @Json(name = "display_order")
    val displayOrder: Int? = null,
    @Json(name = "display_info")
    val displayInfo: MenuItemDisplayInfo? = null,
    @Json(name = "status")
    val status: String? = null,
    @Json(name = "price")
    val price: Int? = null
) : Serializable {
    /**
     * Nested display info is converted as well, and a null one stays null.
     */
    fun toDomainEntity(): MenuItemEntity {
        return MenuItemEntity(id, parentIds, displayOrder, displayInfo?.toDomainEntity(), status, price)
    }
}
