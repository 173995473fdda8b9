/*
 * Response to a post emailed-status update. It holds numeric ids, a sender UUID and timestamps
 * kept as raw strings, all nullable with null defaults.
 */
package com.brilatix.app.data.communityforum.entities

import com.brilatix.entities.communityforum.CommunityForumUpdatePostEmailedStatusResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CommunityForumUpdatePostEmailedStatusResponse(
    @Json(name = "id")
    val id: Long? = null,

    @Json(name = "post_id")
    val postId: Long? = null,

    @Json(name = "sender_uuid")
    val senderUuid: String? = null,

    @Json(name = "updated_at")
    val updatedAt: String? = null,

    @Json(name = "created_at")
    val createdAt: String? = null
) : Serializable {

    /**
     * Copies every field unchanged, and timestamps pass through as strings with no parsing or
     * validation here.
     */
    fun toDomainEntity() = CommunityForumUpdatePostEmailedStatusResponseEntity(
        id = id,
        postId = postId,
        senderUuid = senderUuid,
        updatedAt = updatedAt,
        createdAt = createdAt
    )
}
