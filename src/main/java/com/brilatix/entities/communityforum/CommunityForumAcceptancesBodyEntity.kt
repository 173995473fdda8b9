/*
 * Holds a uuid and an optional user uuid, and passes both by name into
 * CommunityForumAcceptancesBody.
 */
package com.brilatix.entities.communityforum

import com.brilatix.app.data.communityforum.entities.CommunityForumAcceptancesBody
import java.io.Serializable

data class CommunityForumAcceptancesBodyEntity(
    val uuid: String?,
    val userUuid: String? = null
): Serializable {
    fun toDataEntity() = CommunityForumAcceptancesBody(
        uuid = uuid,
        userUuid = userUuid
    )
}
