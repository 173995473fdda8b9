package com.brilatix.mobileaccess.entities.mobileaccess

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

/**
 * Serialises credentialId under the JSON key "credential_id"; being Any?, it takes any JSON value,
 * including null.
 */
@JsonClass(generateAdapter = true)
data class DeviceAsSetupRequest(
    @Json(name = "credential_id") var credentialId: Any?
): Serializable {
    fun toDomainEntity() = DeviceAsSetupRequestEntity(credentialId)
}
