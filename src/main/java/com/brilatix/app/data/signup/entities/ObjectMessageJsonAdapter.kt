/*
 * Converts ObjectMessage to and from a JSON object with optional "error" and "statusCode" keys,
 * each read through a nullable Moshi adapter. fromJson tracks which keys appeared in a bit mask
 * and passes it to a cached defaults constructor, so missing keys fall back to the class defaults.
 * toJson always emits both names.
 */
package com.brilatix.app.data.signup.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ObjectMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ObjectMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("error", "statusCode")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "error")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "statusCode")

    @Volatile
    private var constructorRef: Constructor<ObjectMessage>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ObjectMessage").append(')')
    }

    override fun fromJson(reader: JsonReader): ObjectMessage {
        // Bit 0 marks "error" as missing and bit 1 marks "statusCode". For input with only
        // statusCode, the mask ends as 0xfffffffd, so error takes its default.
        var mask0 = -1
        var error: String? = null
        var statusCode: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // error
                    error = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // statusCode
                    statusCode = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unrecognised keys are dropped along with their whole value, including any
                    // nested objects.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types match the constructor Kotlin adds for default arguments: the two
        // fields, then the mask, then the marker, which is passed as null. The result is cached
        // after the first lookup.
        val localConstructor: Constructor<ObjectMessage> = constructorRef ?:
                ObjectMessage::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it }
        return localConstructor.newInstance(
            error,
            statusCode,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ObjectMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        nullableStringAdapter.toJson(writer, value.error)
        writer.name("statusCode")
        nullableIntAdapter.toJson(writer, value.statusCode)
        writer.endObject()
    }
}
