/*
 * Holds a menu item's title, first description and two image strings from the JSON keys title,
 * description_1, image_1 and image_2, all nullable and null by default.
 */
package com.brilatix.orderahead.data.entities.menu

import com.brilatix.orderahead.entities.menu.MenuItemDisplayInfoEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class MenuItemDisplayInfo(
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "description_1")
    val description1: String? = null,
    @Json(name = "image_1")
    val image1: String? = null,
    @Json(name = "image_2")
    val image2: String? = null
) : Serializable {
    /**
     * Copies the fields into the entity in constructor order.
     */
    fun toDomainEntity(): MenuItemDisplayInfoEntity {
        return MenuItemDisplayInfoEntity(title, description1, image1, image2)
    }
}
