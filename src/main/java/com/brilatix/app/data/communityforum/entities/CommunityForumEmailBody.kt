/*
 * Carries the recipient, subject and body of a forum email for JSON transfer and maps them
 * one-to-one onto the domain email entity.
 */
package com.brilatix.app.data.communityforum.entities

import com.brilatix.entities.communityforum.CommunityForumEmailBodyEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CommunityForumEmailBody(
    @Json(name = "to") val to: String? = "",
    @Json(name = "body") val body: String? = "",
    @Json(name = "subject") val subject: String? = "",
) : Serializable {
    /**
     * Fields default to empty strings but may still be null, and a null is passed on as it is.
     */
    fun toDomainEntity(): CommunityForumEmailBodyEntity =
        CommunityForumEmailBodyEntity(
            to = this.to,
            body = this.body,
            subject = this.subject,
        )
}
