/*
 * Moshi model for a session request carrying an optional building_uuid, convertible to the domain
 * SessionRequestEntity with the same value.
 */
package com.brilatix.app.data.webidentity.entities

import com.brilatix.entities.webidentity.SessionRequestEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SessionRequest(
        @Json(name = "building_uuid") val buildingUuid: String? = null,
) : Serializable {

    fun toDomainEntity() = SessionRequestEntity(buildingUuid = this@SessionRequest.buildingUuid)
}
