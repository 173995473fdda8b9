/*
 * Converts CompanyPaging to and from a JSON object with the nullable string keys "previous" and
 * "next". fromJson reads the keys in any order and skips unknown ones. It then builds the object
 * through a cached reflective constructor, whose int mask tells it which fields were absent.
 * toJson writes both keys back.
 */
package com.brilatix.app.data.companies.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CompanyPagingJsonAdapter(moshi: Moshi) : JsonAdapter<CompanyPaging>() {
    /**
     * The key order here fixes the indexes that selectName returns: 0 for "previous" and 1 for
     * "next".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("previous", "next")
    /**
     * One nullable String adapter serves both fields; the "previous" argument only names the field
     * in Moshi's error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(),
        "previous"
    )

    @Volatile
    private var constructorRef: Constructor<CompanyPaging>? = null

    /**
     * The capacity 35 is the exact length of "GeneratedJsonAdapter(CompanyPaging)": 21 + 13 + 1.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("CompanyPaging")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): CompanyPaging {
        var previous: String? = null
        var next: String? = null

        // Every bit starts set, meaning "use the default", and each key read clears its bit. If
        // only "next" arrives, the mask ends as 0xfffffffd, so bit 0 keeps previous at its default
        // while next takes the value read.
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {// Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    previous = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // replaces the default.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    next = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Bits still set in the mask make the synthetic constructor use the default values
        val localConstructor: Constructor<CompanyPaging> = this.constructorRef ?: CompanyPaging::class.java.getDeclaredConstructor(
            String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter that the looked-up signature ends with.
        return localConstructor.newInstance(
            previous,
            next,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: CompanyPaging?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always named, and null fields are passed to the string adapter rather than
        // skipped here.
        writer.beginObject()
        writer.name("previous")
        nullableStringAdapter.toJson(writer, value.previous)
        writer.name("next")
        nullableStringAdapter.toJson(writer, value.next)
        writer.endObject()
    }
}
