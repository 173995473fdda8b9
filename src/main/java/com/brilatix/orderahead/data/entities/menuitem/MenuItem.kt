package com.brilatix.orderahead.data.entities.menuitem

import com.brilatix.orderahead.data.entities.MenuStatus
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class MenuItem(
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
        @Json(name = "addons")
        val addons: Any? = null,
        @Json(name = "addon_groups")
        val addonGroups: List<AddonGroup>? = null
) : Serializable {
        fun toDomainEntity(): MenuItemEntity {
                val domainDisplayInfo = displayInfo?.toDomainEntity()
                // A null addonGroups stays null rather than becoming an empty list, and an empty
                // list maps to an empty list.
                val domainAddonGroups = addonGroups?.map { it.toDomainEntity() }

                return MenuItemEntity(
                        id, parentIds, displayOrder, domainDisplayInfo, status, price, addons, domainAddonGroups
                )
        }
}
