package com.brilatix.orderahead.data.entities.order

import com.brilatix.orderahead.entities.order.OrderIdResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The "data" wrapper may be missing or null; orderIdData then stays null.
 */
@JsonClass(generateAdapter = true)
data class OrderIdResponse(
    @Json(name = "data") val orderIdData: OrderIdData? = null
): Serializable {
    /**
     * A null orderIdData gives an entity holding null rather than an empty OrderIdDataEntity.
     */
    fun toDomainEntity() = OrderIdResponseEntity(orderIdData?.toDomainEntity())
}
