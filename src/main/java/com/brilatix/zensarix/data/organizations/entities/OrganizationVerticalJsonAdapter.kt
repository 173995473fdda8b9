/*
 * Reads and writes OrganizationVertical objects through Moshi. Moshi finds the adapter for a
 * @JsonClass type by looking for a class named after it with a JsonAdapter suffix and a Moshi
 * constructor, and this class matches that pattern. fromJson gathers keys in any order into locals
 * and builds the object after the closing brace. toJson writes all ten keys in the order of the
 * options list. Unlike the Organization adapter, no field is required, so an empty JSON object
 * yields a vertical whose properties are all null.
 */
package com.brilatix.zensarix.data.organizations.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrganizationVerticalJsonAdapter(moshi: Moshi) : JsonAdapter<OrganizationVertical>() {
    /**
     * Positions here must match the numbered when branches in fromJson; for example, "api_code" is
     * index 5 and fills apiCode.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "uuid", "name", "label", "description", "api_code",
        "vertical_id", "created_at", "updated_at", "deleted_at"
    )

    /**
     * Because id is nullable here, this adapter uses the boxed Long class, so a JSON null for id
     * is stored as null instead of failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "verticalId")

    override fun toString(): String {
        return "GeneratedJsonAdapter(OrganizationVertical)"
    }

    override fun fromJson(reader: JsonReader): OrganizationVertical {
        // A key absent from the input leaves its local null, and a repeated key keeps its last
        // value.
        var id: Long? = null
        var uuid: String? = null
        var name: String? = null
        var label: String? = null
        var description: String? = null
        var apiCode: String? = null
        var verticalId: Int? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var deletedAt: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognised key is skipped along with its full value, whether nested or
                    // not.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> uuid = nullableStringAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> label = nullableStringAdapter.fromJson(reader)
                4 -> description = nullableStringAdapter.fromJson(reader)
                5 -> apiCode = nullableStringAdapter.fromJson(reader)
                6 -> verticalId = nullableIntAdapter.fromJson(reader)
                7 -> createdAt = nullableStringAdapter.fromJson(reader)
                8 -> updatedAt = nullableStringAdapter.fromJson(reader)
                9 -> deletedAt = nullableStringAdapter.fromJson(reader)
                else -> {}
            }
        }
        reader.endObject()

        return OrganizationVertical(
            id = id,
            uuid = uuid,
            name = name,
            label = label,
            description = description,
            apiCode = apiCode,
            verticalId = verticalId,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt
        )
    }

    override fun toJson(writer: JsonWriter, value: OrganizationVertical?) {
        // Null must be handled by wrapping this adapter with nullSafe(); passing null directly
        // throws.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value.label)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("api_code")
        nullableStringAdapter.toJson(writer, value.apiCode)
        writer.name("vertical_id")
        nullableIntAdapter.toJson(writer, value.verticalId)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, value.deletedAt)
        writer.endObject()
    }
}
