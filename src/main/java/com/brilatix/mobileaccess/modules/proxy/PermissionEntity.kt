/*
 * Holds one permission record with nullable text fields, timestamps kept as strings and an
 * optional link to a role; Serializable, like the nested PermissionRoleEntity.
 */
package com.brilatix.mobileaccess.modules.proxy

import java.io.Serializable

data class PermissionEntity(val id: Long,
                            val name: String?,
                            val displayName: String?,
                            val description: String?,
                            val createdAt: String?,
                            val updatedAt: String?,
                            val deletedAt: String?,
                            val permissionRole: PermissionRoleEntity?) : Serializable
