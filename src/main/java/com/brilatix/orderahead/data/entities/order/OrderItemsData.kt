/*
 * Holds the decoded order payload, mapping snake_case JSON keys to properties that all default to
 * null, and converts itself to the domain entity OrderItemsDataEntity.
 */
package com.brilatix.orderahead.data.entities.order

import com.brilatix.orderahead.data.entities.vendor.Vendor
import com.brilatix.orderahead.entities.order.OrderItemsDataEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class OrderItemsData(

    @Json(name = "order_id")
    val orderId: String? = null,

    @Json(name = "type")
    val type: String? = null,

    @Json(name = "status")
    val status: String? = null,

    @Json(name = "count")
    val count: Int? = null,

    @Json(name = "total_summary")
    val totalSummary: TotalSummary? = null,

    @Json(name = "vendor")
    val vendor: Vendor? = null,

    @Json(name = "items")
    val items: List<OrderItem>? = null,
): Serializable {

    /**
     * A null totalSummary, vendor or items stays null. Each OrderItem in a non-null list is
     * converted in order, so the list keeps its length and order.
     */
    fun toDomainEntity(): OrderItemsDataEntity {
        return OrderItemsDataEntity(
            orderId = orderId,
            type = type,
            status = status,
            count = count,
            totalSummary = totalSummary?.toDomainEntity(),
            vendor = vendor?.toDomainEntity(),
            items = items?.map { orderItem -> orderItem.toDomainEntity() },
        )
    }

}
