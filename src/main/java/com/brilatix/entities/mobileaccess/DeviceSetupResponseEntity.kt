/*
 * Holds a device setup response and converts it to DeviceSetupResponse by copying its fields and
 * converting the attached credential through CredentialEntity.
 */
package com.brilatix.entities.mobileaccess

import com.brilatix.app.data.mobileaccess.entities.DeviceSetupResponse
import java.io.Serializable

data class DeviceSetupResponseEntity (
    val id: Long,
    val invitationCode: String?,
    val status: String?,
    val createdDate: String?,
    val expirationDate: String?,
    val credential: CredentialEntity?
) : Serializable {
    fun toDataEntity(): DeviceSetupResponse {
        // Dates and status stay raw strings, and a null credential stays null.
        return DeviceSetupResponse(
            id = id,
            invitationCode = invitationCode,
            status = status,
            createdDate = createdDate,
            expirationDate = expirationDate,
            credential = credential?.toDataEntity()
        )
    }
}
