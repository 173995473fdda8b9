/*
 * Carries the nullable fields of a post emailed-status update response as a Serializable value and
 * copies them one-to-one into the data-layer response type.
 */
package com.brilatix.entities.communityforum

import com.brilatix.app.data.communityforum.entities.CommunityForumUpdatePostEmailedStatusResponse
import java.io.Serializable

data class CommunityForumUpdatePostEmailedStatusResponseEntity(
        val id: Long?,
        val postId: Long?,
        val senderUuid: String?,
        val updatedAt: String?,
        val createdAt: String?
) : Serializable {
    /**
     * Named arguments copy each field under the same name, nulls included, so no defaults are
     * filled in.
     */
    fun toDataEntity() = CommunityForumUpdatePostEmailedStatusResponse(
            id = id, postId = postId, senderUuid = senderUuid, updatedAt = updatedAt, createdAt = createdAt
    )
}
