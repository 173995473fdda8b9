/*
 * Holds a serializable menu item whose fields are all nullable, and turns it into the data-layer
 * MenuItem by copying plain fields as they are and converting nested objects.
 */
package com.brilatix.orderahead.entities.menuitem

import com.brilatix.orderahead.data.entities.MenuStatus
import com.brilatix.orderahead.data.entities.menuitem.MenuItem
import java.io.Serializable

data class MenuItemEntity(
    val id: Long?,
    val parentIds: List<Long>?,
    val displayOrder: Int?,
    val displayInfo: DisplayInfoEntity?,
    val status: MenuStatus?,
    val price: Int?,
    val addons: Any?,
    val addonGroups: List<AddonGroupEntity>?
) : Serializable {
    /**
     * A null displayInfo or addonGroups gives null, not an empty object or list; addons is passed
     * on without conversion.
     */
    fun toDataEntity(): MenuItem {
        return MenuItem(
            id = id,
            parentIds = parentIds,
            displayOrder = displayOrder,
            displayInfo = displayInfo?.toDataEntity(),
            status = status,
            price = price,
            addons = addons,
            addonGroups = addonGroups?.map { it.toDataEntity() }
        )
    }
}
