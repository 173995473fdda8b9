package com.brilatix.orderahead.data.entities.order

import com.brilatix.orderahead.entities.order.OrderIdDataEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Every field defaults to null, so a missing "order_id" key still deserializes and leaves orderId
 * null.
 */
@JsonClass(generateAdapter = true)
data class OrderIdData(
    @Json(name = "order_id") val orderId: String? = null
): Serializable {
    fun toDomainEntity() = OrderIdDataEntity(orderId)
}
