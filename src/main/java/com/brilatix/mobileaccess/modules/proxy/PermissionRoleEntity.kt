/*
 * Pairs a permission id with a role id; either may be null.
 */
package com.brilatix.mobileaccess.modules.proxy

import java.io.Serializable

data class PermissionRoleEntity(
        val permissionId: Long?,
        val roleId: Long?
) : Serializable
