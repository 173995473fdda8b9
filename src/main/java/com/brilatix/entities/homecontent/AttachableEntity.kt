/*
 * Holds the fields of an attachable item, all of them nullable, and converts it into the
 * data-layer Attachable by copying every field across unchanged.
 */
package com.brilatix.entities.homecontent

import com.brilatix.app.data.homecontent.entities.Attachable
import java.io.Serializable

data class AttachableEntity(
    val uuid: String?,
    val title: String?,
    val name: String?,
    val imageUrl: String?,
    val startAt: String?,
    val type: String?,
    val description: String?,
    val duration: Long?,
    val subtitle: String?,
    val price: Int?,
    val endAt: String?,
    val rsvpEnabled: Boolean?,
    val status: String?,
    val descriptionTitle: String?,
) : Serializable {

    /**
     * The arguments are positional, so their order must follow the Attachable constructor;
     * swapping two strings such as startAt and endAt would still compile but would mix up the
     * values.
     */
    fun toDataEntity(): Attachable {
        return Attachable(
            uuid,
            title,
            name,
            imageUrl,
            startAt,
            type,
            description,
            duration,
            subtitle,
            price,
            endAt,
            rsvpEnabled,
            status,
            descriptionTitle,
        )
    }
}
