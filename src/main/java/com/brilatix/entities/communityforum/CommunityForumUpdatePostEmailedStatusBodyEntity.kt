/*
 * Request body naming the post whose emailed status is updated; toDataEntity copies postUuid, null
 * included, into CommunityForumUpdatePostEmailedStatusBody.
 */
package com.brilatix.entities.communityforum

import com.brilatix.app.data.communityforum.entities.CommunityForumUpdatePostEmailedStatusBody

import java.io.Serializable

data class CommunityForumUpdatePostEmailedStatusBodyEntity(
    val postUuid: String?
        ) : Serializable {
    fun toDataEntity(): CommunityForumUpdatePostEmailedStatusBody {
        return CommunityForumUpdatePostEmailedStatusBody(postUuid)
    }
}
