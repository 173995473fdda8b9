package com.brilatix.app.data.shuttle.entities

import com.brilatix.entities.shuttle.InboundOutboundRoutesResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * "data" maps to responseData; a missing key leaves it null.
 */
@JsonClass(generateAdapter = true)
data class InboundOutboundRoutesResponse(
    @Json(name = "data")
    val responseData: InboundOutboundRoutesResponseData? = null,
) : Serializable {
    /**
     * A null responseData yields an entity holding null rather than failing.
     */
    fun toDomainEntity(): InboundOutboundRoutesResponseEntity {
        return InboundOutboundRoutesResponseEntity(
            responseData?.toDomainEntity(),
        )
    }
}
