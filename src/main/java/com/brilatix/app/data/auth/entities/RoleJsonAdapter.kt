/*
 * Converts a Role to and from a JSON object, handing each field to a Moshi adapter chosen by its
 * type: a primitive Long for id, nullable adapters for the strings and the boolean, and a list
 * adapter for nested permissions. fromJson collects values into locals as keys arrive in any
 * order, then builds the Role once the object ends. toJson writes all ten keys in their declared
 * order.
 */
package com.brilatix.app.data.auth.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RoleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Role>() {
    /**
     * Positions 0 to 9 are the indices that selectName returns, and they must stay aligned with
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "name",
        "display_name", "description", "global", "created_at", "updated_at", "deleted_at",
        "permissions")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "uuid")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "global")
    /**
     * Built as the parameterized type List<Permission>, so each array element goes through the
     * adapter Moshi provides for Permission.
     */
    private val nullableListOfPermissionAdapter: JsonAdapter<List<Permission>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Permission::class.java),
        emptySet(), "permissions")

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Role").append(')')
    }

    override fun fromJson(reader: JsonReader): Role {
        // Id is held as a nullable Long so that a missing key can be detected after the loop.
        var id: Long? = null
        var uuid: String? = null
        var name: String? = null
        var displayName: String? = null
        var description: String? = null
        var global: Boolean? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var deletedAt: String? = null
        var permissions: List<Permission>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped along with their value. A repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for id raises an unexpected-null error naming the field,
                // instead of leaving id unset.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> uuid = nullableStringAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> displayName = nullableStringAdapter.fromJson(reader)
                4 -> description = nullableStringAdapter.fromJson(reader)
                5 -> global = nullableBooleanAdapter.fromJson(reader)
                6 -> createdAt = nullableStringAdapter.fromJson(reader)
                7 -> updatedAt = nullableStringAdapter.fromJson(reader)
                8 -> deletedAt = nullableStringAdapter.fromJson(reader)
                9 -> permissions = nullableListOfPermissionAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing id only surfaces here, after the whole object is read: {"name":"x"} fails with
        // a missing-property error, while every other field may be absent and stays null.
        return Role(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            uuid = uuid,
            name = name,
            displayName = displayName,
            description = description,
            global = global,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt,
            permissions = permissions
        )
    }

    override fun toJson(writer: JsonWriter, value: Role?) {
        // Only a non-null Role can be written. Callers that want null output must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("display_name")
        nullableStringAdapter.toJson(writer, value.displayName)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("global")
        nullableBooleanAdapter.toJson(writer, value.global)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, value.deletedAt)
        writer.name("permissions")
        nullableListOfPermissionAdapter.toJson(writer, value.permissions)
        writer.endObject()
    }
}
