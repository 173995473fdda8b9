/*
 * Holds one credential record and copies every field unchanged into the data-layer Credential,
 * with no nested conversion.
 */
package com.brilatix.entities.mobileaccess

import com.brilatix.app.data.mobileaccess.entities.Credential
import java.io.Serializable

data class CredentialEntity(
    val id: Long,
    val partNumber: String?,
    val partNumberFriendlyName: String?,
    val cardNumber: String?,
    val status: String?,
    val credentialType: String?,
    val isSuspend: Boolean?
) : Serializable {
    /**
     * Only id is non-null, so the other fields may carry null. status and credentialType stay raw
     * strings.
     */
    fun toDataEntity(): Credential {
        return Credential(
            id = id,
            partNumber = partNumber,
            partNumberFriendlyName = partNumberFriendlyName,
            cardNumber = cardNumber,
            status = status,
            credentialType = credentialType,
            isSuspend = isSuspend
        )
    }
}
