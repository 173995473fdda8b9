/*
 * Reads and writes DisplayInfo as a JSON object with four string keys, using one nullable string
 * adapter for all of them. fromJson records in a bitmask which keys were present, then passes the
 * values and the mask to DisplayInfo's reflective defaults constructor, which is cached after
 * first use. toJson writes the four keys in a fixed order.
 */
package com.brilatix.orderahead.data.entities.menuitem

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DisplayInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DisplayInfo>() {
    /**
     * The index order must match the when branches and the mask bits in fromJson: title is 0 and
     * image_2 is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title",
            "description_1", "image_1", "image_2")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "title")

    @Volatile
    private var constructorRef: Constructor<DisplayInfo>? = null

    override fun toString(): String {
        return StringBuilder(33).append("GeneratedJsonAdapter(").append("DisplayInfo").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): DisplayInfo {
        var result0: String? = null
        var result1: String? = null
        var result2: String? = null
        var result3: String? = null
        // Bits 0 to 3 start set, meaning use the default, and each key found clears its bit. With
        // only title and image_1 present, bits 0 and 2 clear, leaving 0xfffffffa, so description1
        // and image2 get their default null.
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result0 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    result1 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    result2 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    result3 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name leaves the reader at the next key or
                    // at the end of the object.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // Four String parameters are followed by the Int mask and the marker, matching
            // Kotlin's defaults constructor for the four-parameter primary constructor.
            localConstructor = DisplayInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        return localConstructor.newInstance(
                result0,
                result1,
                result2,
                result3,
                mask,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: DisplayInfo?) {
        // Null input throws; wrap the adapter with nullSafe to write null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)

        writer.name("description_1")
        nullableStringAdapter.toJson(writer, value.description1)

        writer.name("image_1")
        nullableStringAdapter.toJson(writer, value.image1)

        writer.name("image_2")
        nullableStringAdapter.toJson(writer, value.image2)

        writer.endObject()
    }

}
