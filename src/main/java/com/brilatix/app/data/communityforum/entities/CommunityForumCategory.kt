package com.brilatix.app.data.communityforum.entities

import com.brilatix.entities.communityforum.CommunityForumCategoryEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

/**
 * Every field is nullable with a default, so partial payloads still parse.
 */
@JsonClass(generateAdapter = true)
data class CommunityForumCategory(
    @Json(name = "id") val id: Long? = 0,
    @Json(name = "uuid") val uuid: String? = "",
    @Json(name = "name") val name: String? = "",
    @Json(name = "created_at") val createdAt: String? = "",
    @Json(name = "updated_at") val updatedAt: String? = "",
    @Json(name = "deleted_at") val deletedAt: String? = ""
) : Serializable {

    /**
     * Copies fields unchanged; nulls reach the domain entity as they are.
     */
    fun toDomainEntity() = CommunityForumCategoryEntity(
        id = id,
        uuid = uuid,
        name = name,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt
    )
}
