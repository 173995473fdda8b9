/*
 * Wraps only a reply body and hands it unchanged, including null, to
 * CommunityForumCreatePostReplyBody.
 */
package com.brilatix.entities.communityforum

import com.brilatix.app.data.communityforum.entities.CommunityForumCreatePostReplyBody
import java.io.Serializable

data class CommunityForumCreatePostReplyBodyEntity(
    val body: String?
): Serializable {
    fun toDataEntity() = CommunityForumCreatePostReplyBody(
        body = body,
    )
}
