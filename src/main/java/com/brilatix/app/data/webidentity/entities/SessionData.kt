package com.brilatix.app.data.webidentity.entities

import com.brilatix.entities.webidentity.SessionDataEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The session defaults to null, so an object without "session" still parses.
 */
@JsonClass(generateAdapter = true)
data class SessionData(
        @Json(name = "session") val session: Session? = null,
) : Serializable {

    /**
     * A null session maps to a null domain session instead of an empty one.
     */
    fun toDomainEntity() = SessionDataEntity(session = session?.toDomainEntity())
}
