/*
 * Reads and writes StopResponse as a JSON object with one optional "data" key, passing the nested
 * value to the Moshi adapter for StopResponseData. fromJson records in a bit mask whether "data"
 * appeared. It then builds the object through a cached reflective constructor that applies Kotlin
 * defaults for absent fields. toJson writes the "data" key back every time.
 */
package com.brilatix.app.data.shuttle.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StopResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StopResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullableStopResponseDataAdapter: JsonAdapter<StopResponseData?> =
        moshi.adapter(StopResponseData::class.java, emptySet(), "responseData")

    @Volatile
    private var constructorRef: Constructor<StopResponse>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("StopResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): StopResponse {
        // Bit 0 stays set while "data" is absent, which tells the defaults constructor to use the
        // parameter's default instead of the passed null. Seeing the key, even with a null value,
        // clears the bit, so -1 becomes 0xfffffffe.
        var mask0 = -1
        var responseData: StopResponseData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // data
                    responseData = nullableStopResponseDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor lookup is cached in constructorRef after the first call; concurrent
        // first calls may each look it up, and either result is stored.
        val localConstructor: Constructor<StopResponse> = constructorRef ?:
                StopResponse::class.java.getDeclaredConstructor(StopResponseData::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it }
        return localConstructor.newInstance(
            responseData,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: StopResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableStopResponseDataAdapter.toJson(writer, value.responseData)
        writer.endObject()
    }
}
