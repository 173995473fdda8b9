/*
 * Maps the domain invitation list back to the Moshi model item by item; a null list stays null.
 */
package com.brilatix.mobileaccess.entities.mobileaccess

import java.io.Serializable

data class MACInvitationResponseEntity(val data: List<UserInvitationsEntity>?) : Serializable {
    fun toDataEntity(): MACInvitationResponse =
        MACInvitationResponse(data = data?.map { it.toDataEntity() })
}
