/*
 * Carries one role with its permissions; every field but id may be null, and Serializable allows
 * Java object serialization.
 */
package com.brilatix.mobileaccess.modules.proxy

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
) : Serializable
