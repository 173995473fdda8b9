/*
 * Holds a post with every field nullable and converts it to PostData by passing each field
 * straight through, converting only the nested attachable.
 */
package com.brilatix.entities.homecontent

import com.brilatix.app.data.homecontent.entities.PostData
import java.io.Serializable

data class PostDataEntity(
    val message: String?,
    val id: Long?,
    val uuid: String?,
    val title: String?,
    val attachableType: String?,
    val attachableId: Long?,
    val attachable: AttachableEntity?,
    val description: String?,
    val subtitle: String?,
    val imageUrl: String?,
    val isTodayScreen: Boolean?,
    val isPublished: Boolean?,
    val startAt: String?,
    val endAt: String?,
    val directions: String?,
    val ctaUrl: String?,
    val ctaLabel: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val deletedAt: String?,
) : Serializable {

    /**
     * Arguments are positional, so their order must match PostData's constructor; reordering
     * either side would silently swap same-typed String fields. A null attachable stays null.
     */
    fun toDataEntity() = PostData(
        message,
        id,
        uuid,
        title,
        attachableType,
        attachableId,
        attachable?.toDataEntity(),
        description,
        subtitle,
        imageUrl,
        isTodayScreen,
        isPublished,
        startAt,
        endAt,
        directions,
        ctaUrl,
        ctaLabel,
        createdAt,
        updatedAt,
        deletedAt,
    )
}
