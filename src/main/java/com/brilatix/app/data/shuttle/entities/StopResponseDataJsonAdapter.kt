/*
 * Reads and writes StopResponseData for Moshi, passing the single "stop" value to the Stop adapter
 * that Moshi supplies. fromJson scans the object, keeps the last "stop" value and skips every
 * other key, then builds the result through the cached synthetic default-argument constructor.
 * toJson writes one "stop" key and throws on a null value.
 */
package com.brilatix.app.data.shuttle.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class StopResponseDataJsonAdapter(moshi: Moshi) : JsonAdapter<StopResponseData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("stop")

    private val nullableStopAdapter: JsonAdapter<Stop?> = moshi.adapter(Stop::class.java,
        emptySet(), "stop")

    @Volatile
    private var constructorRef: Constructor<StopResponseData>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("StopResponseData").append(')')
    }

    override fun fromJson(reader: JsonReader): StopResponseData {
        var stop: Stop? = null
        // Only bit 0 is used: it stays set when "stop" never appears, so the constructor applies
        // the default, and it is cleared once the key is read.
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    stop = nullableStopAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Keys other than "stop" are consumed with their values, so extra fields in
                    // the response do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = StopResponseData::class.java.getDeclaredConstructor(Stop::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // Arguments follow the looked-up signature: the stop, the mask, then null for the marker
        // parameter.
        return localConstructor.newInstance(stop, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: StopResponseData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("stop")
        nullableStopAdapter.toJson(writer, value.stop)
        writer.endObject()
    }
}
