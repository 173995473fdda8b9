/*
 * Holds one add-on group as read from JSON, with its selection limits and nested add-ons, and
 * turns it into the domain AddonGroupEntity. Parsing and writing go through AddonGroupJsonAdapter.
 */
package com.brilatix.orderahead.data.entities.menuitem

import com.brilatix.orderahead.data.entities.MenuStatus
import com.brilatix.orderahead.entities.menuitem.AddonGroupEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Every field defaults to null. displayOrder, orderTypes and addonGroups are typed Any, so they
 * keep whatever untyped JSON value was read.
 */
@JsonClass(generateAdapter = true)
data class AddonGroup(
    @Json(name = "id")
    val id: Long? = null,
    @Json(name = "display_order")
    val displayOrder: Any? = null,
    @Json(name = "display_info")
    val displayInfo: DisplayInfo? = null,
    @Json(name = "status")
    val status: MenuStatus? = null,
    @Json(name = "min_selections")
    val minSelections: Int? = null,
    @Json(name = "max_selections")
    val maxSelections: Int? = null,
    @Json(name = "required")
    val required: Boolean? = null,
    @Json(name = "order_types")
    val orderTypes: Any? = null,
    @Json(name = "addons")
    val addons: List<Addon>? = null,
    @Json(name = "addon_groups")
    val addonGroups: Any? = null
) : Serializable {
    /**
     * Maps each Addon to its domain form in list order, and a null list stays null. The Any fields
     * pass through unchanged.
     */
    fun toDomainEntity() = AddonGroupEntity(
        id,
        displayOrder,
        displayInfo?.toDomainEntity(),
        status,
        minSelections,
        maxSelections,
        required,
        orderTypes,
        addons?.map { it.toDomainEntity() },
        addonGroups
    )
}
