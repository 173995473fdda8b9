/*
 * Holds the "data" part of a menu item reply and maps it to MenuItemResponseEntity; missing data
 * yields an entity holding null.
 */
package com.brilatix.orderahead.data.entities.menu

import com.brilatix.orderahead.entities.menu.MenuItemResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class MenuItemResponse(
    @Json(name = "data")
    val responseData: MenuItemResponseData? = null
) : Serializable {

    fun toDomainEntity() = MenuItemResponseEntity(
        responseData?.toDomainEntity()
    )
}
