/*
 * Serializable order with its summary, vendor and items. toDataEntity builds the data-layer
 * OrderItemsData by converting each nested entity on the way.
 */
package com.brilatix.orderahead.entities.order

import com.brilatix.orderahead.data.entities.order.OrderItemsData
import com.brilatix.orderahead.data.entities.order.TotalSummary
import com.brilatix.orderahead.data.entities.vendor.Vendor
import com.brilatix.orderahead.entities.vendor.VendorEntity
import java.io.Serializable

data class OrderItemsDataEntity(
    val orderId: String?,
    val type: String?,
    val status: String?,
    val count: Int?,
    val totalSummary: TotalSummaryEntity?,
    val vendor: VendorEntity?,
    val items: List<OrderItemEntity>?
): Serializable {

    /**
     * totalSummary, vendor and each item convert through their own toDataEntity. A null value or a
     * null items list stays null, and an empty list maps to an empty list.
     */
    fun toDataEntity(): OrderItemsData = OrderItemsData(
        orderId, type, status, count, totalSummary?.toDataEntity(),
        vendor?.toDataEntity(), items?.map { it.toDataEntity() }
    )
}
