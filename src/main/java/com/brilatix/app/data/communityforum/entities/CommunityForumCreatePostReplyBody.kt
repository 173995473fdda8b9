/*
 * Wraps the body text of a forum reply for JSON transfer and converts it into the reply domain
 * entity, passing a null body through unchanged.
 */
package com.brilatix.app.data.communityforum.entities

import com.brilatix.entities.communityforum.CommunityForumCreatePostReplyBodyEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CommunityForumCreatePostReplyBody(
    @Json(name = "body") val body: String? = null,
) : Serializable {
    fun toDomainEntity(): CommunityForumCreatePostReplyBodyEntity {
        return CommunityForumCreatePostReplyBodyEntity(body = this.body)
    }
}
