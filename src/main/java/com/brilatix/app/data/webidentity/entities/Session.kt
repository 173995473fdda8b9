/*
 * Moshi model for a session holding an optional token, convertible to the domain SessionEntity
 * with the same token.
 */
package com.brilatix.app.data.webidentity.entities

import com.brilatix.entities.webidentity.SessionEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Session(
        @Json(name = "token") val token: String? = null,
) : Serializable {

    fun toDomainEntity() = SessionEntity(token = this@Session.token)
}
