/*
 * Stores a user's roles in Room and converts them to and from the Role data entity. Rows belong to
 * a user through user_id and are deleted with that user by cascade. Permissions are not stored in
 * this table and exist only on the in-memory object.
 */
package com.brilatix.app.data.userinfo.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.brilatix.app.data.auth.entities.Role

@Entity(
    tableName = "userinforole",
    foreignKeys = [
        ForeignKey(
            entity = UserInfoDb::class,
            parentColumns = ["id"],
            childColumns = ["user_id"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("user_id")]
)
class UserInfoRoleDb(
    @PrimaryKey(autoGenerate = true)
    var id: Long,
    var uuid: String? = "",
    var name: String? = "",
    var displayName: String? = "",
    var description: String? = "",
    var global: Boolean? = false,
    var createdAt: String? = "",
    var updatedAt: String? = "",
    var deletedAt: String? = "",
    @Ignore var permissions: List<UserInfoRolePermissionDb>? = emptyList(),
    @ColumnInfo(name = "user_id") val userId: Long = 0L
) {
    /**
     * Takes only the stored columns and sets permissions to null, so a role built here converts to
     * a Role with null permissions.
     */
    constructor(
        id: Long,
        uuid: String?,
        name: String?,
        displayName: String?,
        description: String?,
        global: Boolean?,
        createdAt: String?,
        updatedAt: String?,
        deletedAt: String?,
        userId: Long,
    ) : this(id, uuid, name, displayName, description, global, createdAt, updatedAt, deletedAt, null, userId)

    /**
     * Each permission is converted with its roleId left at 0, and null permissions stay null.
     */
    constructor(role: Role, userId: Long = 0) : this(
        role.id,
        role.uuid,
        role.name,
        role.displayName,
        role.description,
        role.global,
        role.createdAt,
        role.updatedAt,
        role.deletedAt,
        role.permissions?.map { permission -> UserInfoRolePermissionDb(permission) },
        userId,
    )

    fun toDataEntity() = Role(
        id,
        uuid,
        name,
        displayName,
        description,
        global,
        createdAt,
        updatedAt,
        deletedAt,
        permissions?.map { permissionDb -> permissionDb.toDataEntity() }
    )
}
