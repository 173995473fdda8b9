/*
 * Holds the category name, subject and body for a new post, and passes each by name into
 * CommunityForumCreatePostBody.
 */
package com.brilatix.entities.communityforum

import com.brilatix.app.data.communityforum.entities.CommunityForumCreatePostBody
import java.io.Serializable

data class CommunityForumCreatePostBodyEntity(
    val categoryName: String?,
    val subject: String?,
    val body: String?
): Serializable {
    fun toDataEntity() = CommunityForumCreatePostBody(
        categoryName = categoryName,
        subject = subject,
        body = body,
    )
}
