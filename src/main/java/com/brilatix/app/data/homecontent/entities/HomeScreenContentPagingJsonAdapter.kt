/*
 * Converts the two-field paging object to and from JSON, and both fields share one nullable String
 * adapter. fromJson tracks which keys appeared in a bitmask. It builds the object with the cached
 * default-arguments constructor, so a missing key keeps its default.
 */
package com.brilatix.app.data.homecontent.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HomeScreenContentPagingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomeScreenContentPaging>() {
    private val options: JsonReader.Options = JsonReader.Options.of("previous", "next")

    /**
     * Serves both "previous" and "next", since they have the same type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "previous")

    @Volatile
    private var constructorRef: Constructor<HomeScreenContentPaging>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("HomeScreenContentPaging").append(')')
    }

    override fun fromJson(reader: JsonReader): HomeScreenContentPaging {
        var previous: String? = null
        var next: String? = null
        // Bit 0 is previous and bit 1 is next. For {"next":"x"} the mask ends as 0xFFFFFFFD, so
        // previous takes its default of null and next is "x".
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    previous = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    next = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                -1 -> {
                    // An unrecognized key has not been consumed, so its name and its value are
                    // both skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = HomeScreenContentPaging::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        // The final null fills the DefaultConstructorMarker slot.
        return localConstructor.newInstance(previous, next, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: HomeScreenContentPaging?) {
        // A null value is rejected here; callers must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("previous")
        nullableStringAdapter.toJson(writer, value.previous)
        writer.name("next")
        nullableStringAdapter.toJson(writer, value.next)
        writer.endObject()
    }
}
