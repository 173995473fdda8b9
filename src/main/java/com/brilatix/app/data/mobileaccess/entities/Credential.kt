/*
 * Moshi model of one credential from the server, copied field by field into the domain
 * CredentialEntity.
 */
package com.brilatix.app.data.mobileaccess.entities

import com.brilatix.mobileaccess.entities.mobileaccess.CredentialEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Only id is required; an absent string key takes the empty-string default and an absent isSuspend
 * stays null, but an explicit JSON null still gives null.
 */
@JsonClass(generateAdapter = true)
data class Credential(@Json(name = "id") val id: Long,
                      @Json(name = "partNumber") val partNumber: String? = "",
                      @Json(name = "partnumberFriendlyName") val partNumberFriendlyName: String? = "",
                      @Json(name = "cardNumber") val cardNumber: String? = "",
                      @Json(name = "status") val status: String? = "",
                      @Json(name = "credentialType") val credentialType: String? = "",
                      @Json(name = "isSuspend") val isSuspend: Boolean? = null) : Serializable {
    /**
     * Copies every field unchanged, so status and credentialType stay raw strings rather than
     * CardStatus values.
     */
    fun toDomainEntity() = CredentialEntity(
        id = id,
        partNumber = partNumber,
        partNumberFriendlyName = partNumberFriendlyName,
        cardNumber = cardNumber,
        status = status,
        credentialType = credentialType,
        isSuspend = isSuspend
    )
}
