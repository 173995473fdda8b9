/*
 * A serializable category record that passes all six nullable fields unchanged into
 * CommunityForumCategory.
 */
package com.brilatix.entities.communityforum

import com.brilatix.app.data.communityforum.entities.CommunityForumCategory
import java.io.Serializable

data class CommunityForumCategoryEntity(
    val id: Long?,
    val uuid: String?,
    val name: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val deletedAt: String?
): Serializable {
    /**
     * CommunityForumPostEntity calls this for its nested category, so a null field here stays null
     * there.
     */
    fun toDataEntity() = CommunityForumCategory(
        id = id,
        uuid = uuid,
        name = name,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt
    )
}
