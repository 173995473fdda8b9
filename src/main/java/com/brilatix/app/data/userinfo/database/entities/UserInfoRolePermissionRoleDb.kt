/*
 * Stores the permission-role pair of one permission in Room and converts it back to
 * PermissionRole.
 */
package com.brilatix.app.data.userinfo.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.brilatix.app.data.auth.entities.PermissionRole

@Entity(
    tableName = "userinforolepermissionrole",
    foreignKeys = [
        ForeignKey(
            entity = UserInfoRolePermissionDb::class,
            parentColumns = ["id"],
            childColumns = ["user_info_role_uuid"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("user_info_role_uuid")]
    )
/**
 * The primary key is also the foreign key to the permission's id, so each permission has at most
 * one row here, and that row is removed with the permission by cascade.
 */
class UserInfoRolePermissionRoleDb(
    var permissionId: Long?,
    var roleId: Long?,
    @PrimaryKey @ColumnInfo(name = "user_info_role_uuid") val rolePermissionId: Long = 0L
) {
    /**
     * A null input gives null ids.
     */
    constructor(permissionRole: PermissionRole?, rolePermissionId: Long = 0) : this(
        permissionRole?.permissionId, permissionRole?.roleId, rolePermissionId
    )

    fun toDataEntity() = PermissionRole(permissionId, roleId)
}
