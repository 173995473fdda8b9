/*
 * Reads and writes SessionData as a JSON object whose only recognised key is session, passing the
 * nested value to a Session adapter from Moshi. fromJson records in a one-bit mask whether the key
 * appeared, then creates the object through a reflectively found constructor cached in
 * constructorRef; toJson always writes the session key.
 */
package com.brilatix.app.data.webidentity.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SessionDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SessionData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("session")

    private val nullableSessionAdapter: JsonAdapter<Session?> = moshi.adapter(Session::class.java,
            emptySet(), "session")

    @Volatile
    private var constructorRef: Constructor<SessionData>? = null

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("SessionData").append(')') }

    override fun fromJson(reader: JsonReader): SessionData? = reader.run {
        var session: Session? = null
        var mask: Int = -1
        beginObject()
        while (hasNext()) when (selectName(options)) {
            0 -> {
                session = nullableSessionAdapter.fromJson(reader)
                // Clearing bit 0 marks session as supplied; if the key never appears mask stays -1
                // and the constructor uses the default null.
                mask = mask and (0xfffffffeL.toInt())
            }
            -1 -> {
                // Unknown name, skip it.
                skipName()
                skipValue()
            }
        }
        endObject()
        var result: SessionData
        // Looks up the constructor taking Session, the Int mask and a marker type once, then
        // reuses it.
        val localConstructor: Constructor<SessionData> = this@SessionDataJsonAdapter.constructorRef ?: SessionData::class.java.getDeclaredConstructor(Session::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this@SessionDataJsonAdapter.constructorRef = it }
        result = localConstructor.newInstance(
                session,
                mask,
                null
                )
        result
    }

    override fun toJson(writer: JsonWriter, value: SessionData?) {
        // Null input throws; writing an absent SessionData needs a nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            writer.name("session")
            nullableSessionAdapter.toJson(writer, value.session)
            endObject()
        }
    }
}
