/*
 * Reads and writes Session as a JSON object with a single token key, skipping any other names
 * while reading. fromJson notes in a one-bit mask whether token appeared and builds the object
 * through a cached reflective constructor; toJson always writes the token key.
 */
package com.brilatix.app.data.webidentity.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SessionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Session>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "token")

    @Volatile
    private var constructorRef: Constructor<Session>? = null

    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("Session").append(')') }

    override fun fromJson(reader: JsonReader): Session? = reader.run {
        var token: String? = null
        var mask: Int = -1
        beginObject()
        while (hasNext()) when (selectName(options)) {
            0 -> {
                token = nullableStringAdapter.fromJson(reader)
                // Clearing bit 0 marks token as supplied; without the key, mask stays -1 and token
                // falls back to its default null.
                mask = mask and (0xfffffffeL.toInt())
            }
            -1 -> {
                // Unknown name, skip it.
                skipName()
                skipValue()
            }
        }
        endObject()
        var result: Session
        // Constructor taking String, the Int mask and a marker type, found once and reused.
        val localConstructor: Constructor<Session> = this@SessionJsonAdapter.constructorRef ?: Session::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this@SessionJsonAdapter.constructorRef = it }
        result = localConstructor.newInstance(
                token,
                mask,
                null
                )
        result
    }

    override fun toJson(writer: JsonWriter, value: Session?) {
        // Null input throws; callers writing a possibly null Session need nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            writer.name("token")
            nullableStringAdapter.toJson(writer, value.token)
            endObject()
        }
    }
}
