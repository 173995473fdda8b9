/*
 * Bundles a building uuid, a limit, an offset and a nullable category uuid.
 */
package com.brilatix.app.data.communityforum.entities

data class CommunityForumPostRequest(
    val buildingUuid: String,
    val limit: Int,
    val offset: Int,
    val categoryUuid: String?
)
