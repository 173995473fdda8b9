/*
 * Describes a role with its permissions and converts the whole tree into the data-layer Role, with
 * each permission mapping its own role link in turn.
 */
package com.brilatix.entities.auth

import com.brilatix.app.data.auth.entities.Role
import java.io.Serializable

data class RoleEntity(
    val id: Long,
    val uuid: String?,
    val name: String?,
    val displayName: String?,
    val description: String?,
    val global: Boolean?,
    val createdAt: String?,
    val updatedAt: String?,
    val deletedAt: String?,
    val permissions: List<PermissionEntity>?
) : Serializable {
    /**
     * A null permissions list stays null, an empty list maps to an empty list, and map keeps the
     * order.
     */
    fun toDataEntity() =
        Role(
            id = id,
            uuid = uuid,
            name = name,
            displayName = displayName,
            description = description,
            global = global,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt,
            permissions = permissions?.map { it.toDataEntity() }
        )
}
