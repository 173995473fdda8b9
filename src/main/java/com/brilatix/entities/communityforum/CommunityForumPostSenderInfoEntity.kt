/*
 * Describes who sent a forum post or reply, with contact details and name-hiding flags, and copies
 * it into CommunityForumPostSenderInfo.
 */
package com.brilatix.entities.communityforum

import com.brilatix.app.data.communityforum.entities.CommunityForumPostSenderInfo

import java.io.Serializable

data class CommunityForumPostSenderInfoEntity(
    val uuid: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val companyName: String?,
    val avatarUrl: String?,
    val isContactable: Boolean?,
    val isNameHidden: Boolean?
): Serializable {
    fun toDataEntity(): CommunityForumPostSenderInfo {
        // Both flags are Boolean?, so swapping them here would still compile and silently flip
        // their meaning.
        return CommunityForumPostSenderInfo(
            uuid, firstName, lastName, email, companyName, avatarUrl, isContactable, isNameHidden
        )
    }
}
