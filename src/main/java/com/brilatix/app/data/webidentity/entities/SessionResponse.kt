/*
 * Wraps the response's data object and maps it to SessionResponseEntity, passing null through when
 * data is absent.
 */
package com.brilatix.app.data.webidentity.entities

import com.brilatix.entities.webidentity.SessionResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SessionResponse(
    @Json(name = "data") val sessionData: SessionData? = null,
) : Serializable {
    fun toDomainEntity() = SessionResponseEntity(
        sessionData?.toDomainEntity()
    )
}
