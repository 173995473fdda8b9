/*
 * Moshi adapter that reads and writes AttendanceRequestPriority as a JSON object with the keys id,
 * uuid, description and name. Reading walks the object key by key, matches each name against a
 * prebuilt option list and passes the value to a shared nullable Long or String adapter. Writing
 * emits all four keys in a fixed order. Keys missing from the input leave their fields null.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AttendanceRequestPriorityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AttendanceRequestPriority>() {
    /**
     * Option indices 0 to 3 follow this key order, and the when branches in fromJson depend on it,
     * so both must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "description", "name")

    /**
     * The boxed Long type lets a JSON null read back as null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "id")

    /**
     * One String adapter is shared by uuid, description and name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "uuid")

    public override fun toString(): String {
        return buildString(47) {
            append("GeneratedJsonAdapter(").append("AttendanceRequestPriority").append(')')
        }
    }

    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    public override fun fromJson(reader: JsonReader): AttendanceRequestPriority {
        var id: Long? = null
        var uuid: String? = null
        var description: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> uuid = nullableStringAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> name = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unmatched key is consumed together with its value, so extra server fields
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example {"id": 7} yields id 7 with uuid, description and name null.
        return AttendanceRequestPriority(
            id = id,
            uuid = uuid,
            description = description,
            name = name
        )
    }

    public override fun toJson(writer: JsonWriter, value: AttendanceRequestPriority?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list.
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
