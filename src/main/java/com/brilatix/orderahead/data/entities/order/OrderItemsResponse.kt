package com.brilatix.orderahead.data.entities.order

import com.brilatix.orderahead.entities.order.OrderItemsResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Wrapper around the "data" envelope; a missing or null data key gives a null data property.
 */
@JsonClass(generateAdapter = true)
data class OrderItemsResponse(

    @Json(name = "data")
    val data: OrderItemsData? = null

) : Serializable {

    /**
     * A null data property maps to a null data field in the entity instead of an empty object.
     */
    fun toDomainEntity(): OrderItemsResponseEntity {
        return OrderItemsResponseEntity(
            data = data?.toDomainEntity()
        )
    }

}
