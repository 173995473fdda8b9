/*
 * Holds one reply to a forum post as read from JSON, with the JSON key name on each property, and
 * maps it to the domain reply entity. Every property is nullable and has a default, so any key may
 * be missing. Ids and sender info default to null, while body and the timestamps default to empty
 * strings.
 */
package com.brilatix.app.data.communityforum.entities

import com.brilatix.entities.communityforum.CommunityForumPostReplyEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CommunityForumPostReply(

    @Json(name = "id")
    val id: Long? = null,

    @Json(name = "uuid")
    val uuid: String? = null,

    @Json(name = "sender_uuid")
    val senderUuid: String? = null,

    @Json(name = "post_id")
    val postId: Long? = null,

    @Json(name = "body")
    val body: String? = "",

    @Json(name = "created_at")
    val createdAt: String? = "",

    @Json(name = "updated_at")
    val updatedAt: String? = "",

    @Json(name = "deleted_at")
    val deletedAt: String? = "",

    @Json(name = "senderInfo")
    val senderInfo: CommunityForumPostSenderInfo? = null

) : Serializable {
    /**
     * senderInfo goes through its own mapper, and a null stays null.
     */
    fun toDomainEntity() = CommunityForumPostReplyEntity(
            id = id,
            uuid = uuid,
            senderUuid = senderUuid,
            postId = postId,
            body = body,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt,
            senderInfo = senderInfo?.toDomainEntity()
        )
}
