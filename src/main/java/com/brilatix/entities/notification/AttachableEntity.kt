/*
 * Carries an item that a notification refers to, with every field except id nullable, and maps it
 * field by field into the data layer's Attachable type.
 */
package com.brilatix.entities.notification

import com.brilatix.app.data.notifications.entities.Attachable
import com.brilatix.entities.homecontent.UserEntity
import com.brilatix.entities.shared.BuildingEntity
import java.io.Serializable

data class AttachableEntity(
    val id: Long,
    val typename: String?,
    val building: BuildingEntity?,
    val createdAt: String?,
    val description: String?,
    val expiresAt: String?,
    val title: String?,
    val user: UserEntity?
) : Serializable {

    /**
     * Nested building and user convert through their own toDataEntity calls, and a null one stays
     * null instead of throwing.
     */
    fun toDataEntity() = Attachable(
        id = id,
        typename = typename,
        building = building?.toDataEntity(),
        createdAt = createdAt,
        description = description,
        expiresAt = expiresAt,
        title = title,
        user = user?.toDataEntity()
    )
}
