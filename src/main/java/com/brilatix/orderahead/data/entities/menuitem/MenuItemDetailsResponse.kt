/*
 * Wraps the details payload found under the "data" JSON key and maps it to the domain response
 * entity, keeping a missing payload as null.
 */
package com.brilatix.orderahead.data.entities.menuitem

import com.brilatix.orderahead.entities.menuitem.MenuItemDetailsResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class MenuItemDetailsResponse(
    @Json(name = "data") val detailsData:
    MenuItemDetailsData? = null
) : Serializable {
    fun toDomainEntity() = MenuItemDetailsResponseEntity(detailsData?.toDomainEntity())
}
