/*
 * Converts SignUpResponse objects to and from JSON with Moshi. Reading walks the object's keys and
 * decodes "message", "path" and "timestamp" as nullable strings and "statusCode" as a nullable
 * Int, while recording in a bit mask which keys appeared. It then calls SignUpResponse's
 * defaults-aware constructor, found by reflection once and cached, so missing keys fall back to
 * the declared defaults. Writing sends the four fields in fixed order and rejects a null
 * SignUpResponse.
 */
package com.brilatix.app.data.signup.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SignUpResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpResponse>() {
    /**
     * The index in this list drives both the when branch and the mask bit: 0 to 3 map to bits 1,
     * 2, 4 and 8. Unlike the request, "statusCode" is read as camelCase.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message",
            "path",
            "statusCode",
            "timestamp")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "statusCode")

    @Volatile
    private var constructorRef: Constructor<SignUpResponse>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SignUpResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): SignUpResponse {
        var message: String? = null
        var path: String? = null
        var statusCode: Int? = null
        var timestamp: String? = null
        // A body holding only "message" and "statusCode" leaves -1 and ~1 and ~4 = -6, so path and
        // timestamp keep their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    path = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    statusCode = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    timestamp = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                -1 -> {
                    // Unmatched keys are skipped together with their values, so extra fields in
                    // the response are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST", "KotlinInternalInJava")
        var localConstructor: Constructor<SignUpResponse>? = constructorRef
        if (localConstructor == null) {
            // The lookup matches the four property types, then the Int mask and the marker type,
            // in that order.
            localConstructor = SignUpResponse::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The null fills the marker argument that only exists to tell this constructor apart from
        // the primary one.
        return localConstructor.newInstance(message, path, statusCode, timestamp, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: SignUpResponse?) {
        // Nullable values can only be written when this adapter is wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("path")
        nullableStringAdapter.toJson(writer, value.path)
        writer.name("statusCode")
        nullableIntAdapter.toJson(writer, value.statusCode)
        writer.name("timestamp")
        nullableStringAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }
}
