package com.brilatix.mobileaccess.entities.mobileaccess

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class MACInvitationResponse(@Json(name = "data") val data: List<UserInvitations>? = null) :
    Serializable {
    /**
     * A null data list stays null rather than becoming empty, so callers can tell a missing field
     * from an empty one.
     */
    fun toDomainEntity(): MACInvitationResponseEntity =
        MACInvitationResponseEntity(data = data?.map { it.toDomainEntity() })
}
