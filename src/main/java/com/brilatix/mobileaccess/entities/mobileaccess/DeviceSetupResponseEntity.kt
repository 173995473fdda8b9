/*
 * Converts a device-setup response into the data-layer DeviceSetupResponse, passing every field
 * through unchanged.
 */
package com.brilatix.mobileaccess.entities.mobileaccess

import com.brilatix.app.data.mobileaccess.entities.DeviceSetupResponse
import java.io.Serializable

data class DeviceSetupResponseEntity(
    val id: Any?,
    val invitationCode: String?,
    val status: String?,
    val createdDate: String?,
    val expirationDate: String?,
    val credential: CredentialEntity?
) : Serializable {
    /**
     * A null credential stays null, and a present one is converted through its own toDataEntity.
     */
    fun toDataEntity(): DeviceSetupResponse = DeviceSetupResponse(
        id,
        invitationCode,
        status,
        createdDate,
        expirationDate,
        credential?.let {
            credential.toDataEntity()
        }
    )
}
