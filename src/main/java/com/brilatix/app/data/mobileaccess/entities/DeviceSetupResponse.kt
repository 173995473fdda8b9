/*
 * Holds a device setup reply read from JSON by Moshi and turns it into the domain entity. Every
 * field but id has a default, so a reply may leave any of them out: the four strings fall back to
 * "" and credential to null.
 */
package com.brilatix.app.data.mobileaccess.entities

import com.brilatix.mobileaccess.entities.mobileaccess.DeviceSetupResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DeviceSetupResponse(
    @Json(name = "id") val id: Any?,
    @Json(name = "invitationCode") val invitationCode: String? = "",
    @Json(name = "status") val status: String? = "",
    @Json(name = "createdDate") val createdDate: String? = "",
    @Json(name = "expirationDate") val expirationDate: String? = "",
    @Json(name = "credential") val credential: Credential? = null
) : Serializable {
    fun toDomainEntity(): DeviceSetupResponseEntity {
        return DeviceSetupResponseEntity(
            id = id,
            invitationCode = invitationCode,
            status = status,
            createdDate = createdDate,
            expirationDate = expirationDate,
            credential = credential?.toDomainEntity()
        )
    }
}
