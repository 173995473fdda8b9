/*
 * Holds one category's fields, all nullable, as a Serializable value and converts it into the
 * data-layer CategoryInfo by passing every field through in declaration order.
 */
package com.brilatix.entities.homecontent

import com.brilatix.app.data.homecontent.entities.CategoryInfo
import java.io.Serializable

data class CategoryInfoEntity(
    val uuid: String?,
    val active: Boolean?,
    val type: String?,
    val title: String?,
    val subTitle: String?,
    val descriptionTitle: String?,
    val imageUrl: String?,
    val startAt: String?,
    val rsvpEnabled: Boolean?,
    val message: String?
): Serializable {
    /**
     * Builds an entry with only uuid and type set, leaving every other field null.
     */
    constructor(uuid: String?, type: String?) : this(uuid, null, type, null,
        null, null, null, null,
        null, null)


    fun toDataEntity() = CategoryInfo(
        uuid,
        active,
        type,
        title,
        subTitle,
        descriptionTitle,
        imageUrl,
        startAt,
        rsvpEnabled,
        message
    )
}
