/*
 * Serializable wrapper around one order's data. toDataEntity converts it to OrderItemsResponse and
 * keeps null data as null.
 */
package com.brilatix.orderahead.entities.order

import com.brilatix.orderahead.data.entities.order.OrderItemsResponse
import java.io.Serializable

data class OrderItemsResponseEntity(
    val data: OrderItemsDataEntity?
): Serializable {

    fun toDataEntity(): OrderItemsResponse = OrderItemsResponse(data?.toDataEntity())
}
