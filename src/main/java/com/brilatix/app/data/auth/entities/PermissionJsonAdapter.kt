/*
 * Converts between Permission and a JSON object with eight keys. Each key's position in the option
 * list picks the local variable that receives its value. The id is read through a primitive long
 * adapter and is the only required field, the six text fields share one nullable String adapter,
 * and the nested role has its own nullable adapter. Writing emits all eight keys in option order.
 */
package com.brilatix.app.data.auth.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class PermissionJsonAdapter(moshi: Moshi) : JsonAdapter<Permission>() {
    /**
     * Each name's index here is its branch number in fromJson, so reordering or inserting names
     * means renumbering those branches; "PermissionRole" must match the incoming key's case
     * exactly.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "display_name", "description",
        "created_at", "updated_at", "deleted_at", "PermissionRole")


    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullablePermissionRoleAdapter: JsonAdapter<PermissionRole?> = moshi.adapter(PermissionRole::class.java,
        emptySet(), "permissionRole")

    override fun toString(): String {
        // Capacity 32 is the exact label length: the 21-character prefix, the 10-character name
        // and the closing parenthesis.
        return StringBuilder(32).append("GeneratedJsonAdapter(").append("Permission").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): Permission {
        // id is boxed so that "not yet read" stays distinct from every real value, including 0.
        var id: Long? = null
        var name: String? = null
        var displayName: String? = null
        var description: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var deletedAt: String? = null
        var permissionRole: PermissionRole? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null or non-numeric id ends parsing with an exception, so no Permission is
                // built from it.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> displayName = nullableStringAdapter.fromJson(reader)
                3 -> description = nullableStringAdapter.fromJson(reader)
                4 -> createdAt = nullableStringAdapter.fromJson(reader)
                5 -> updatedAt = nullableStringAdapter.fromJson(reader)
                6 -> deletedAt = nullableStringAdapter.fromJson(reader)
                7 -> permissionRole = nullablePermissionRoleAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing id is only detected after the whole object is consumed; {"name":"x"} reads
        // name and then fails here.
        return Permission(
            id ?: throw Util.missingProperty("id", "id", reader), name, displayName,
            description, createdAt, updatedAt, deletedAt, permissionRole)
    }

    override fun toJson(writer: JsonWriter, value: Permission?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("display_name")
        nullableStringAdapter.toJson(writer, value.displayName)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, value.deletedAt)
        writer.name("PermissionRole")
        nullablePermissionRoleAdapter.toJson(writer, value.permissionRole)
        writer.endObject()
    }
}
