/*
 * Describes one permission and maps it field by field into the data-layer Permission, converting
 * its nested role link as well.
 */
package com.brilatix.entities.auth

import com.brilatix.app.data.auth.entities.Permission
import java.io.Serializable

data class PermissionEntity(
    val id: Long,
    val name: String?,
    val displayName: String?,
    val description: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val deletedAt: String?,
    val permissionRole: PermissionRoleEntity?
) : Serializable {
    /**
     * A missing permissionRole stays null rather than failing, and every other field is copied as
     * is.
     */
    fun toDataEntity() =
        Permission(
            id = id,
            name = name,
            displayName = displayName,
            description = description,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt,
            permissionRole = permissionRole?.toDataEntity()
        )
}
