/*
 * Carries the avatar URL read from or written to the JSON key avatar_url, and copies it into
 * UpdateUserProfileImageEntity for the domain layer.
 */
package com.brilatix.app.data.userinfo.entities

import com.brilatix.entities.userinfo.UpdateUserProfileImageEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UpdateUserProfileImage(

    @Json(name = "avatar_url")
    val avatarUrl: String? = null

) : Serializable {
    fun toDomainEntity() = UpdateUserProfileImageEntity(
        avatarUrl = avatarUrl
    )
}
