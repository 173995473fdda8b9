/*
 * Holds one add-on as read from JSON, mapping snake_case keys to properties, and turns it into the
 * domain AddonEntity.
 */
package com.brilatix.orderahead.data.entities.menuitem

import com.brilatix.orderahead.data.entities.MenuStatus
import com.brilatix.orderahead.entities.menuitem.AddonEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves null
 * instead of failing the parse.
 */
@JsonClass(generateAdapter = true)
data class Addon(
    @Json(name = "id")
    val id: Long? = null,
    @Json(name = "parent_ids")
    val parentIds: List<Long>? = null,
    @Json(name = "display_order")
    val displayOrder: Int? = null,
    @Json(name = "display_info")
    val displayInfo: DisplayInfo? = null,
    @Json(name = "status")
    val status: MenuStatus? = null,
    @Json(name = "price")
    val price: Int? = null,
    @Json(name = "quantity")
    val quantity: Int? = null
) : Serializable {
    /**
     * Passes fields to AddonEntity in constructor order. Only displayInfo is converted, and a null
     * displayInfo stays null.
     */
    fun toDomainEntity() = AddonEntity(
        id,
        parentIds,
        displayOrder,
        displayInfo?.toDomainEntity(),
        status,
        price,
        quantity
    )
}
