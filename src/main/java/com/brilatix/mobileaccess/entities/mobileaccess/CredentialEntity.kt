/*
 * Serializable credential record with a required id and nullable details. toDataEntity copies each
 * field into a Credential.
 */
package com.brilatix.mobileaccess.entities.mobileaccess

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

): Serializable {
    /**
     * The arguments are passed by position, so reordering the fields here or the parameters of
     * Credential would silently swap values.
     */
    fun toDataEntity() =
        Credential(id, partNumber, partNumberFriendlyName, cardNumber, status, credentialType, isSuspend)
}
