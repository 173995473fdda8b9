package com.brilatix.app.data.shuttle.entities

import com.brilatix.entities.shuttle.InboundOutboundRoutesResponseDataEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Wraps the optional path; a missing "path" key gives null.
 */
@JsonClass(generateAdapter = true)
data class InboundOutboundRoutesResponseData(
    @Json(name = "path")
    val path: Path? = null,
) : Serializable {
    /**
     * A null path stays null in the domain entity.
     */
    fun toDomainEntity(): InboundOutboundRoutesResponseDataEntity {
        return InboundOutboundRoutesResponseDataEntity(path = path?.toDomainEntity())
    }
}
