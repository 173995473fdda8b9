/*
 * Request body that carries one post UUID under the post_uuid key and converts to its domain
 * entity. The UUID defaults to an empty string when the key is omitted.
 */
package com.brilatix.app.data.communityforum.entities

import com.brilatix.entities.communityforum.CommunityForumUpdatePostEmailedStatusBodyEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CommunityForumUpdatePostEmailedStatusBody(
    @Json(name = "post_uuid")
    val postUuid: String? = ""
) : Serializable {

    fun toDomainEntity() = CommunityForumUpdatePostEmailedStatusBodyEntity(postUuid)

}
