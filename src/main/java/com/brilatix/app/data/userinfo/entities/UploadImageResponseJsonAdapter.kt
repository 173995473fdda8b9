/*
 * Converts UploadImageResponse to and from JSON with Moshi, reading only the path key and skipping
 * any other key along with its value. The constructor taking a String, an int mask and a marker is
 * found by reflection, cached in a volatile field and then called with the mask. As a result, a
 * missing path falls back to the property's default, null.
 */
package com.brilatix.app.data.userinfo.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UploadImageResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UploadImageResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("path")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "path")

    @Volatile
    private var nullableConstructorRef: Constructor<UploadImageResponse>? = null

    override fun fromJson(reader: JsonReader): UploadImageResponse {
        // Bit set for each parameter that was absent and should take its default value
        var mask0 = -1
        var path: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // path
                0 -> {
                    path = nullableStringAdapter.fromJson(reader)
                    // Bit 0 stands for path: -1 AND 0xfffffffe is -2, which tells the constructor
                    // to use the value read here. If path appears twice, the last value wins.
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
        var localNullableConstructorRef = nullableConstructorRef
        if (localNullableConstructorRef == null) {
            @Suppress("UNCHECKED_CAST")
            localNullableConstructorRef = UploadImageResponse::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            nullableConstructorRef = localNullableConstructorRef
        }
        return localNullableConstructorRef.newInstance(
                path,
                mask0,
                /* DefaultConstructorMarker */ null)
    }

    override fun toJson(writer: JsonWriter, value: UploadImageResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("path")
        nullableStringAdapter.toJson(writer, value.path)
        writer.endObject()
    }

    /**
     * The capacity 41 is the exact length of the text: 21 characters of prefix, 19 of the class
     * name and one closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("UploadImageResponse").append(')')
    }
}
