/*
 * Maps a role record from JSON, where only id is non-nullable, and converts it, nested permissions
 * included, into the domain RoleEntity.
 */
package com.brilatix.app.data.auth.entities

import com.brilatix.entities.auth.RoleEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Role(
    @Json(name = "id")
    var id: Long,

    @Json(name = "uuid")
    var uuid: String?,

    @Json(name = "name")
    var name: String?,

    @Json(name = "display_name")
    var displayName: String?,

    @Json(name = "description")
    var description: String?,

    @Json(name = "global")
    var global: Boolean?,

    @Json(name = "created_at")
    var createdAt: String?,

    @Json(name = "updated_at")
    var updatedAt: String?,

    @Json(name = "deleted_at")
    var deletedAt: String?,

    @Json(name = "permissions")
    var permissions: List<Permission>?
) : Serializable {
    fun toDomainEntity(): RoleEntity {
        return RoleEntity(
            id,
            uuid,
            name,
            displayName,
            description,
            global,
            createdAt,
            updatedAt,
            deletedAt,
            permissions?.map { it.toDomainEntity() }
        )
    }
}
