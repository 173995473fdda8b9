/*
 * Moshi adapter for CustomSchedule in the shape Moshi generates for @JsonClass(generateAdapter =
 * true) types. Reading walks the object's keys, keeps only "time" and skips the rest. It then
 * builds the instance through the Kotlin defaults constructor, passing a bitmask of which
 * parameters were seen. Writing emits the time field through the nullable string adapter.
 */
package com.brilatix.app.data.shuttle.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomScheduleJsonAdapter(moshi: Moshi) : JsonAdapter<CustomSchedule>() {
    /**
     * The key is pre-encoded, so selectName returns 0 for "time" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("time")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "time")

    /**
     * This is volatile so that a constructor looked up by one thread is visible to others, and a
     * race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CustomSchedule>? = null

    /**
     * A capacity of 36 is the exact result length: 21 characters of prefix, 14 of the class name
     * and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("CustomSchedule").append(')')
    }

    override fun fromJson(reader: JsonReader): CustomSchedule {
        var time: String? = null
        // Bit 0 set means the time default should be used, and -1 starts with every bit set,
        // meaning all defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    time = nullableStringAdapter.fromJson(reader)
                    // Mark the field as present so the default value is not used
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The synthetic constructor takes the real parameters, then the int mask, then a
        // DefaultConstructorMarker. For example, with "time" present, mask0 is -2, so the parsed
        // value is kept even when it is null.
        val localConstructor = constructorRef
            ?: CustomSchedule::class.java.getDeclaredConstructor(String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
        return localConstructor.newInstance(time, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: CustomSchedule?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("time")
        nullableStringAdapter.toJson(writer, value.time)
        writer.endObject()
    }
}
