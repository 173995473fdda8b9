/*
 * Converts Paging to and from JSON with Moshi in the same way as the Coordinates adapter. Known
 * keys are decoded with one shared nullable String adapter and unknown keys are skipped. The
 * object is then built through the cached default-argument constructor with a mask of which keys
 * appeared. toJson always writes previous and then next.
 */
package com.brilatix.orderahead.data.entities.company

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PagingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Paging>() {
    private val options: JsonReader.Options = JsonReader.Options.of("previous", "next")

    /**
     * Both fields are String?, so this single adapter decodes and encodes previous and next.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "previous")

    @Volatile
    private var constructorRef: Constructor<Paging>? = null

    override fun toString(): String {
        // 28 is the exact length of GeneratedJsonAdapter(Paging): 21 + 6 + 1.
        return buildString(28) {
            append("GeneratedJsonAdapter(").append("Paging").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Paging? {
        var previous: String? = null
        var next: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    previous = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    next = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 1 marks next as present. A JSON null still clears it, so next
                    // gets null rather than its default, which here is also null.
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
        var localConstructor: Constructor<Paging>? = constructorRef
        if (localConstructor == null) {
            // The signature is the two String parameters, the mask int and the marker type; null
            // is passed for the marker when the constructor is called.
            localConstructor = Paging::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        val result = localConstructor.newInstance(
            previous,
            next,
            mask0,
            null
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: Paging?) {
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
