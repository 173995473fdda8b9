/*
 * Holds the payload read from the "item" and "checksum" JSON keys and converts it to the domain
 * entity, passing a missing item on as null.
 */
package com.brilatix.orderahead.data.entities.menuitem

import com.brilatix.orderahead.entities.menuitem.MenuItemDetailsDataEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class MenuItemDetailsData(
        @Json(name = "item") val menuItem: MenuItem? = null,
        @Json(name = "checksum") val checksum: String? = null
) : Serializable {
    fun toDomainEntity() = MenuItemDetailsDataEntity(menuItem?.toDomainEntity(), checksum)
}
