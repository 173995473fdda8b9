/*
 * Stores one permission of a user role in Room and converts it to and from Permission. The
 * user_info_role_uuid column holds roleId, the parent role's id, so deleting that role cascades to
 * its permissions. The linked permission-role is kept only in memory.
 */
package com.brilatix.app.data.userinfo.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.brilatix.app.data.auth.entities.Permission

@Entity(
    tableName = "userinfopermission",
    foreignKeys = [
        ForeignKey(
            entity = UserInfoRoleDb::class,
            parentColumns = ["id"],
            childColumns = ["user_info_role_uuid"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("user_info_role_uuid")]
)
class UserInfoRolePermissionDb(
    @PrimaryKey(autoGenerate = true)
    var id: Long,
    var name: String? = "",
    var displayName: String? = "",
    var description: String? = "",
    var createdAt: String? = "",
    var updatedAt: String? = "",
    var deletedAt: String? = "",
    @Ignore var permissionRole: UserInfoRolePermissionRoleDb? = null,
    @ColumnInfo(name = "user_info_role_uuid") val roleId: Long = 0L
) {
    /**
     * Leaves permissionRole null, so toDataEntity yields a Permission with no permission role.
     */
    constructor(
        id: Long,
        name: String?,
        displayName: String?,
        description: String?,
        createdAt: String?,
        updatedAt: String?,
        deletedAt: String?,
        roleId: Long,
    ) : this(
        id, name, displayName, description, createdAt, updatedAt, deletedAt, null, roleId
    )

    /**
     * Always wraps permissionRole, even when it is null. A null source gives a role object with
     * null ids, which converts back to PermissionRole(null, null) rather than to null.
     */
    constructor(permission: Permission, roleId: Long = 0) : this(
        permission.id,
        permission.name,
        permission.displayName,
        permission.description,
        permission.createdAt,
        permission.updatedAt,
        permission.deletedAt,
        UserInfoRolePermissionRoleDb(permission.permissionRole),
        roleId
    )

    fun toDataEntity() = Permission(
        id,
        name,
        displayName,
        description,
        createdAt,
        updatedAt,
        deletedAt,
        permissionRole?.toDataEntity()
    )
}
