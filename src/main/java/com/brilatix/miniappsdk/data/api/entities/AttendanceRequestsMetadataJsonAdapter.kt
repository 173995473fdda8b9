/*
 * Moshi adapter that maps the snake_case keys building_capacity and approved_requests_count to and
 * from the AttendanceRequestsMetadata properties. fromJson scans the object, chooses a field by
 * option index, reads both values through one shared nullable Int adapter and skips unknown keys.
 * toJson writes both keys in a fixed order. A missing key yields a null property.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AttendanceRequestsMetadataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AttendanceRequestsMetadata>() {
    /**
     * Index 0 is building_capacity and index 1 is approved_requests_count; the when branches in
     * fromJson rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("building_capacity", "approved_requests_count")

    /**
     * One boxed Int adapter serves both properties so that a JSON null becomes null; a value such
     * as 3.5 makes the read fail.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "buildingCapacity")

    public override fun toString(): String {
        return buildString(48) {
            append("GeneratedJsonAdapter(").append("AttendanceRequestsMetadata").append(')')
        }
    }

    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    public override fun fromJson(reader: JsonReader): AttendanceRequestsMetadata {
        var buildingCapacity: Int? = null
        var approvedRequestsCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> buildingCapacity = nullableIntAdapter.fromJson(reader)
                1 -> approvedRequestsCount = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Any other key is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example {"building_capacity": 50} gives buildingCapacity 50 and
        // approvedRequestsCount null.
        return AttendanceRequestsMetadata(
            buildingCapacity = buildingCapacity,
            approvedRequestsCount = approvedRequestsCount
        )
    }

    public override fun toJson(writer: JsonWriter, value: AttendanceRequestsMetadata?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("building_capacity")
        nullableIntAdapter.toJson(writer, value.buildingCapacity)
        writer.name("approved_requests_count")
        nullableIntAdapter.toJson(writer, value.approvedRequestsCount)
        writer.endObject()
    }
}
