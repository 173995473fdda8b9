/*
 * Converts between JSON objects with "title", "image_1" and "image_2" keys and DisplayInfo.
 * fromJson reads known keys in any order, skips the rest, and calls the primary constructor
 * directly. No default mask is needed because each local starts at null, the same value as the
 * property defaults.
 */
package com.brilatix.orderahead.data.entities.category

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DisplayInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DisplayInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "image_1", "image_2")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * One Any adapter serves both image keys, so image values come back as whatever Moshi's object
     * adapter yields, such as maps, lists, strings, numbers or booleans.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "image1")

    /**
     * 33 is the exact length of GeneratedJsonAdapter(DisplayInfo): 21 + 11 + 1.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("DisplayInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): DisplayInfo {
        var title: String? = null
        var image1: Any? = null
        var image2: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = nullableStringAdapter.fromJson(reader)

                1 -> image1 = nullableAnyAdapter.fromJson(reader)

                2 -> image2 = nullableAnyAdapter.fromJson(reader)

                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DisplayInfo(
            title = title,
            image1 = image1,
            image2 = image2,
        )
    }

    /**
     * Null fields are passed to the nested adapters, so whether the key appears depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: DisplayInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("image_1")
        nullableAnyAdapter.toJson(writer, value.image1)
        writer.name("image_2")
        nullableAnyAdapter.toJson(writer, value.image2)
        writer.endObject()
    }
}
