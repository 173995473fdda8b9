/*
 * Links a permission id to a role id and copies both, either possibly null, into the data-layer
 * PermissionRole.
 */
package com.brilatix.entities.auth

import com.brilatix.app.data.auth.entities.PermissionRole
import java.io.Serializable

data class PermissionRoleEntity(
    val permissionId: Long?,
    val roleId: Long?,
) : Serializable {
    fun toDataEntity() =
        PermissionRole(
            permissionId = permissionId,
            roleId = roleId
        )
}
