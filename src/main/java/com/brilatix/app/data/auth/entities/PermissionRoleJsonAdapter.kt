/*
 * Reads and writes a PermissionRole as a JSON object with the keys permission_id and role_id,
 * using one nullable Long adapter for both. Reading fills local ids and builds the object once the
 * JSON object ends. Writing emits both keys in a fixed order.
 */
package com.brilatix.app.data.auth.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PermissionRoleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PermissionRole>() {
    /**
     * The index order here must match the branches in fromJson: 0 is permission_id and 1 is
     * role_id.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("permission_id",
        "role_id")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "permissionId")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PermissionRole").append(')')
    }

    override fun fromJson(reader: JsonReader): PermissionRole {
        var permissionId: Long? = null
        var roleId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped along with their value, so
            // {"permission_id":5,"x":1} gives permissionId 5 and roleId null. A repeated key keeps
            // its last value.
            when (reader.selectName(options)) {
                0 -> permissionId = nullableLongAdapter.fromJson(reader)
                1 -> roleId = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PermissionRole(
            permissionId = permissionId,
            roleId = roleId
        )
    }

    override fun toJson(writer: JsonWriter, value: PermissionRole?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("permission_id")
        nullableLongAdapter.toJson(writer, value.permissionId)
        writer.name("role_id")
        nullableLongAdapter.toJson(writer, value.roleId)
        writer.endObject()
    }
}
