/*
 * Holds a permission-to-role pairing as two nullable ids read from JSON, and turns it into the
 * domain-layer entity.
 */
package com.brilatix.app.data.auth.entities

import com.brilatix.entities.auth.PermissionRoleEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PermissionRole(
        @Json(name = "permission_id")
        var permissionId: Long?,

        @Json(name = "role_id")
        var roleId: Long?
) : Serializable {
        /**
         * Passes both ids through unchanged, nulls included, in permission-then-role order.
         */
        fun toDomainEntity(): PermissionRoleEntity {
                return PermissionRoleEntity(permissionId, roleId)
        }
}
