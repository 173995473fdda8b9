/*
 * Holds the user's own forum profile; the two visibility flags are var, so they can be changed on
 * an existing instance before mapping to CommunityForumProfile.
 */
package com.brilatix.entities.communityforum

import com.brilatix.app.data.communityforum.entities.CommunityForumProfile

import java.io.Serializable

data class CommunityForumProfileEntity(
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val avatarUrl: String?,
    var isNameHidden: Boolean?,
    var isContactable: Boolean?
): Serializable {
    fun toDataEntity(): CommunityForumProfile {
        return CommunityForumProfile(firstName, lastName, email, avatarUrl, isNameHidden, isContactable)
    }
}
