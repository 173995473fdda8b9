/*
 * Wraps an optional OrderIdDataEntity and converts it to OrderIdResponse; a null inner value stays
 * null.
 */
package com.brilatix.orderahead.entities.order

import com.brilatix.orderahead.data.entities.order.OrderIdResponse
import java.io.Serializable

data class OrderIdResponseEntity(val orderIdData: OrderIdDataEntity?) : Serializable {
    fun toDataEntity(): OrderIdResponse {
        return OrderIdResponse(orderIdData?.toDataEntity())
    }
}
