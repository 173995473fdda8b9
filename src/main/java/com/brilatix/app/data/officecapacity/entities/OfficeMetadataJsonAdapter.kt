/*
 * Reads and writes OfficeMetadata as a JSON object. fromJson walks the object's keys, reads each
 * known key's value through a shared nullable Int adapter and clears that key's bit in a mask. It
 * then builds the object through a constructor found by reflection, which applies defaults for
 * keys that never appeared. toJson writes both keys in a fixed order.
 */
package com.brilatix.app.data.officecapacity.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OfficeMetadataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OfficeMetadata>() {

    @Volatile
    private var constructorRef: Constructor<OfficeMetadata>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "building_capacity",
        "approved_requests_count"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "buildingCapacity")

    override fun toString(): String = StringBuilder(36)
            .append("GeneratedJsonAdapter(").append("OfficeMetadata").append(')')
            .toString()

    override fun fromJson(reader: JsonReader): OfficeMetadata {
        var buildingCapacity: Int? = null
        var approvedRequestsCount: Int? = null
        // All bits start set, so every field would take its default. For example, JSON holding
        // only approved_requests_count ends with mask0 = -3, which leaves bit 0 set, so
        // buildingCapacity keeps its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // building_capacity
                    buildingCapacity = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    // approved_requests_count
                    approvedRequestsCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                -1 -> {
                    // An unknown key is consumed together with its value so the loop can move on
                    // to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The synthetic defaults constructor fills in every field whose mask bit is still set
        val localConstructor: Constructor<OfficeMetadata> = this.constructorRef ?:
                OfficeMetadata::class.java.getDeclaredConstructor(Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(buildingCapacity, approvedRequestsCount, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: OfficeMetadata?) {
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
