package com.brilatix.app.data.communityforum.entities

import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The generated Moshi adapter uses a default only when its key is absent, so an explicit JSON null
 * still gives null.
 */
@JsonClass(generateAdapter = true)
data class CommunityForumPost (

    @Json(name = "uuid")
    val uuid: String? = null,

    @Json(name = "senderInfo")
    val senderInfo: CommunityForumPostSenderInfo? = null,

    @Json(name = "created_at")
    val createdAt: String? = "",

    @Json(name = "category_id")
    val categoryId: Long? = null,

    @Json(name = "reply_count")
    val replyCount: Int? = 0,

    @Json(name = "body")
    val body: String? = "",

    @Json(name = "subject")
    val subject: String? = "",

    @Json(name = "category")
    val category: CommunityForumCategory? = null,

    @Json(name = "emailed_at")
    val emailedAt: String? = ""
): Serializable {
    /**
     * Arguments are positional, so their order must follow the entity constructor: replyCount
     * comes after body and subject here, unlike the field order above.
     */
    fun toDomainEntity() = CommunityForumPostEntity(
        uuid,
        senderInfo?.toDomainEntity(),
        createdAt,
        categoryId,
        body,
        subject,
        replyCount,
        category?.toDomainEntity(),
        emailedAt
    )
}
