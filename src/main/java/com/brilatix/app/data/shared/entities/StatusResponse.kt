package com.brilatix.app.data.shared.entities

import com.brilatix.entities.shared.StatusResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * status has no default and is non-null, so a missing or null "status" key fails parsing.
 */
@JsonClass(generateAdapter = true)
data class StatusResponse(
    @Json(name = "status") var status: ResponseStatus
): Serializable {

    fun toDomainEntity(): StatusResponseEntity {
        return StatusResponseEntity(
                status = status.toDomainEntity()
        )
    }
}
