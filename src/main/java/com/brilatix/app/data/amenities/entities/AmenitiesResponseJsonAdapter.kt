/*
 * Reads and writes AmenitiesResponse JSON through Moshi, handing each property to a nested adapter
 * taken from the Moshi instance. fromJson walks the object once, matches keys against a fixed
 * options table, keeps values in locals and clears one mask bit per key seen. It then builds the
 * result through the data class's default-arguments constructor, so any key that was never seen
 * gets its Kotlin default. That constructor is found by reflection on first use and cached. toJson
 * emits the four names in a fixed order.
 */
package com.brilatix.app.data.amenities.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("unused", "NAME_SHADOWING")
class AmenitiesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AmenitiesResponse>() {
    /**
     * The index order here must match the 0 to 3 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data",
            "total",
            "count",
            "paging")

    private val nullableDataAmenitiesAdapter: JsonAdapter<DataAmenities?> =
            moshi.adapter(DataAmenities::class.java, emptySet(), "data")

    /**
     * One Int? adapter serves both total and count.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "total")

    private val nullableAmenityPagingAdapter: JsonAdapter<AmenityPaging?> =
            moshi.adapter(AmenityPaging::class.java, emptySet(), "paging")

    /**
     * Volatile so a cached constructor is visible across threads; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AmenitiesResponse>? = null

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("AmenitiesResponse").append(')') }
    override fun fromJson(reader: JsonReader): AmenitiesResponse {
        var data: DataAmenities? = null
        var total: Int? = null
        var count: Int? = null
        var paging: AmenityPaging? = null
        // All bits start set, and bit i is cleared once option i is read. With only "data" and
        // "count" present, the mask becomes -1 and ~1 and ~4, which is -6. Bits 1 and 3 stay set,
        // so total and paging take their defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched option index, or -1 for an unmatched name.
            when (reader.selectName(this.options)) {
                0 -> {
                    data = this.nullableDataAmenitiesAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    total = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    count = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    paging = this.nullableAmenityPagingAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The looked-up signature is the four properties, an int mask and the marker type; the
        // marker argument itself is passed as null.
        @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructorRef ?:
        AmenitiesResponse::class.java.getDeclaredConstructor(DataAmenities::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType, AmenityPaging::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
        return localConstructor.newInstance(data, total, count, paging, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: AmenitiesResponse?) {
        // A null value is rejected here; wrapping with nullSafe handles nulls instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        this.nullableDataAmenitiesAdapter.toJson(writer, value.data)
        writer.name("total")
        this.nullableIntAdapter.toJson(writer, value.total)
        writer.name("count")
        this.nullableIntAdapter.toJson(writer, value.count)
        writer.name("paging")
        this.nullableAmenityPagingAdapter.toJson(writer, value.paging)
        writer.endObject()
    }
}
