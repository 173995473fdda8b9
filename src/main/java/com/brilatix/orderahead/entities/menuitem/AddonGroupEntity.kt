/*
 * Holds an addon group and converts it into the data-layer AddonGroup, mapping each nested addon
 * through AddonEntity.toDataEntity. displayOrder, orderTypes and addonGroups are untyped and are
 * passed through unchanged.
 */
package com.brilatix.orderahead.entities.menuitem

import com.brilatix.orderahead.data.entities.MenuStatus
import com.brilatix.orderahead.data.entities.menuitem.AddonGroup
import com.brilatix.orderahead.data.entities.menuitem.DisplayInfo
import java.io.Serializable

data class AddonGroupEntity(
    val id: Long? = null,
    val displayOrder: Any? = null,
    val displayInfo: DisplayInfoEntity? = null,
    val status: MenuStatus? = null,
    val minSelections: Int? = null,
    val maxSelections: Int? = null,
    val required: Boolean? = null,
    val orderTypes: Any? = null,
    val addons: List<AddonEntity>? = null,
    val addonGroups: Any? = null
) : Serializable {
    fun toDataEntity() = AddonGroup(
        id = id,
        displayOrder = displayOrder,
        displayInfo = displayInfo?.toDataEntity(),
        status = status,
        maxSelections = maxSelections,
        minSelections = minSelections,
        required = required,
        orderTypes = orderTypes,
        addonGroups = addonGroups,

        addons = addons?.map {
            // A null addons list stays null rather than becoming empty.
            it.toDataEntity()
        }
    )
}
