/*
 * Carries a priority's nullable id, uuid, description and name and copies all four unchanged into
 * the data-layer OfficePriority through toDataEntity.
 */
package com.brilatix.entities.officecapacity

import com.brilatix.app.data.officecapacity.entities.OfficePriority
import java.io.Serializable

data class OfficePriorityEntity(
    val id: Int?,
    val uuid: String?,
    val description: String?,
    val name: String?
): Serializable {
    fun toDataEntity(): OfficePriority {
        return OfficePriority(
            id = id,
            uuid = uuid,
            description = description,
            name = name
        )
    }
}
