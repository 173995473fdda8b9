/*
 * Moshi adapter that reads and writes AttendanceTerm as a JSON object with the keys uuid,
 * description, is_required and type. fromJson walks the object, matches each key to an option
 * index and fills a local variable through a shared String or Boolean adapter, then builds the
 * term from whatever was found. toJson writes all four keys in a fixed order and rejects a null
 * term.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AttendanceTermJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AttendanceTerm>() {
    /**
     * Indices 0 to 3 follow this order: uuid, description, is_required, type; the when branches in
     * fromJson must match it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "description", "is_required", "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "uuid")

    /**
     * The boxed Boolean adapter accepts JSON null, so is_required stays null when the server sends
     * null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "is_required")

    public override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("AttendanceTerm").append(')')
        }
    }

    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    public override fun fromJson(reader: JsonReader): AttendanceTerm {
        var uuid: String? = null
        var description: String? = null
        var is_required: Boolean? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> uuid = nullableStringAdapter.fromJson(reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                // Only index 2 uses the Boolean adapter; the other three keys share the String
                // adapter.
                2 -> is_required = nullableBooleanAdapter.fromJson(reader)
                3 -> type = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped with their values, so new server fields do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example {"uuid": "a", "is_required": true} yields description and type null.
        return AttendanceTerm(
            uuid = uuid,
            description = description,
            is_required = is_required,
            type = type
        )
    }

    public override fun toJson(writer: JsonWriter, value: AttendanceTerm?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list.
        writer.beginObject()
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("is_required")
        nullableBooleanAdapter.toJson(writer, value.is_required)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
