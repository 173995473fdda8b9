/*
 * Wraps an optional avatar URL and copies it into UpdateUserProfileImage.
 */
package com.brilatix.entities.userinfo

import com.brilatix.app.data.userinfo.entities.UpdateUserProfileImage
import java.io.Serializable

/**
 * Construction with no arguments yields a null avatarUrl.
 */
data class UpdateUserProfileImageEntity(
    val avatarUrl: String? = null
) : Serializable {
    fun toDataEntity(): UpdateUserProfileImage =
        UpdateUserProfileImage(
            avatarUrl
        )
}
