/*
 * Serializable order item whose fields are all nullable. It converts to the data-layer OrderItem
 * by passing each field in declaration order.
 */
package com.brilatix.orderahead.entities.order

import com.brilatix.orderahead.data.entities.order.OrderItem
import com.brilatix.orderahead.entities.vendor.DisplayInfoEntity
import java.io.Serializable

data class OrderItemEntity(
    val id: Long?,
    val orderItemId: Long?,
    val parentIds: List<Any?>?,
    val displayOrder: Int?,
    val displayInfo: DisplayInfoEntity?,
    val status: String?,
    val price: Int?,
    val quantity: Int?,
    val addons: List<Any?>?,
    val addonGroups: Any?
): Serializable {
    /**
     * Only displayInfo goes through its own toDataEntity, so a null displayInfo stays null. The
     * untyped lists and addonGroups are passed over as they are.
     */
    fun toDataEntity(): OrderItem = OrderItem(
        id, orderItemId, parentIds, displayOrder, displayInfo?.toDataEntity(),
        status, price, quantity, addons, addonGroups
    )
}
