/*
 * Reads and writes Coordinates as JSON with Moshi. fromJson matches each key against the options
 * table and decodes known keys with a nullable String or List<Double> adapter. It skips unknown
 * keys, then builds the object through the Kotlin default-argument constructor, passing a bit mask
 * of which keys were seen. toJson writes both keys in a fixed order.
 */
package com.brilatix.orderahead.data.entities.company

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoordinatesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Coordinates>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is type and 1 is
     * coordinates.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "coordinates")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableListOfDoubleAdapter: JsonAdapter<List<Double>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
            emptySet(),
            "coordinates"
        )

    /**
     * Filled on the first fromJson call. It is volatile so a lookup made on one thread is seen by
     * others, and a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Coordinates>? = null

    override fun toString(): String {
        // 33 is the exact length of GeneratedJsonAdapter(Coordinates): 21 + 11 + 1.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("Coordinates").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Coordinates? {
        var type: String? = null
        var coordinates: List<Double>? = null
        // All bits set means every parameter takes its default, and reading a key clears its bit.
        // For example, if only type is present the mask ends at -2, so coordinates falls back to
        // its default of null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    coordinates = nullableListOfDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructor: Constructor<Coordinates>? = constructorRef
        if (localConstructor == null) {
            localConstructor = Coordinates::class.java.getDeclaredConstructor(String::class.java,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        val result = localConstructor.newInstance(
            type,
            coordinates,
            mask0,
            null
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: Coordinates?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("coordinates")
        nullableListOfDoubleAdapter.toJson(writer, value.coordinates)
        writer.endObject()
    }
}
