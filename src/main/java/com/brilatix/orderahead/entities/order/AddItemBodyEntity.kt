/*
 * Carries a serializable item body with order, company, addon, price, display and quantity fields,
 * and maps it to the data-layer AddItemBody, converting addons and display info through their own
 * toDataEntity methods.
 */
package com.brilatix.orderahead.entities.order

import com.brilatix.orderahead.data.entities.order.AddItemBody
import com.brilatix.orderahead.entities.menuitem.AddonEntity
import com.brilatix.orderahead.entities.menuitem.DisplayInfoEntity
import java.io.Serializable

/**
 * orderId is a var, so it can be filled in after construction, for example after the secondary
 * constructor has left it null.
 */
data class AddItemBodyEntity(
    val id: Long?,
    var orderId: String?,
    val companyId: String?,
    val addons: List<AddonEntity>?,
    val parentIds: List<Long>?,
    val price: Int?,
    val displayInfo: DisplayInfoEntity?,
    val orderItemId: Any?,
    val quantity: Int?
) : Serializable {
    /**
     * Sets orderId and orderItemId to null; every other argument goes to the property of the same
     * name.
     */
    constructor(id: Long?, companyId: String?, addons: List<AddonEntity>?, parentIds: List<Long>?, price: Int?, displayInfo: DisplayInfoEntity?, quantity: Int?) : this(id, null, companyId, addons, parentIds, price, displayInfo, null, quantity)

    fun toDataEntity(): AddItemBody {
        return AddItemBody(
            id = id,
            orderId = orderId,
            companyId = companyId,
            addons = addons?.map { it.toDataEntity() },
            parentIds = parentIds,
            price = price,
            displayInfo = displayInfo?.toDataEntity(),
            orderItemId = orderItemId,
            quantity = quantity
        )
    }
}
