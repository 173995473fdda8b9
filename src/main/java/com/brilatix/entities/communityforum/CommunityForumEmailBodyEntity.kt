/*
 * Carries an email's recipient, body and subject, and passes each by name into
 * CommunityForumEmailBody, so argument order does not matter.
 */
package com.brilatix.entities.communityforum

import com.brilatix.app.data.communityforum.entities.CommunityForumEmailBody
import java.io.Serializable

data class CommunityForumEmailBodyEntity(
    val to: String?,
    val body: String?,
    val subject: String?
): Serializable {
    fun toDataEntity() = CommunityForumEmailBody(
        to = to,
        body = body,
        subject = subject
    )
}
