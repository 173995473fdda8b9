/*
 * Holds the category, subject and body of a new forum post as read from or written to JSON, and
 * maps them onto the domain post entity.
 */
package com.brilatix.app.data.communityforum.entities

import com.brilatix.entities.communityforum.CommunityForumCreatePostBodyEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CommunityForumCreatePostBody(
    @Json(name = "category_name") val categoryName: String? = "",
    @Json(name = "subject") val subject: String? = null,
    @Json(name = "body") val body: String? = null,
) : Serializable {
    /**
     * Copies each field unchanged, so a null or empty value passes straight through.
     */
    fun toDomainEntity(): CommunityForumCreatePostBodyEntity {
        return CommunityForumCreatePostBodyEntity(
            categoryName = this.categoryName,
            subject = this.subject,
            body = this.body,
        )
    }
}
