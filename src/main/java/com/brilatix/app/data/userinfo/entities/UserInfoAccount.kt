/*
 * Holds the id and landlord strings of the JSON object, both nullable and without defaults, and
 * copies them unchanged into UserInfoAccountEntity for the domain layer.
 */
package com.brilatix.app.data.userinfo.entities

import com.brilatix.entities.userinfo.UserInfoAccountEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UserInfoAccount(
        @Json(name = "id")
        val id: String?,
        @Json(name = "landlord")
        val landlord: String?
) : Serializable {
    fun toDomainEntity(): UserInfoAccountEntity = UserInfoAccountEntity(
            id = id,
            landlord = landlord
    )
}
