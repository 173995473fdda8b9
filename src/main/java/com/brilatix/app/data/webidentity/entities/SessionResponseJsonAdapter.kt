/*
 * Converts SessionResponse to and from a JSON object whose only key is data, passing the nested
 * object to a nullable SessionData adapter obtained from Moshi with no qualifiers. Unknown keys
 * are skipped on read. The result is built through the reflected default-argument constructor,
 * cached after its first lookup, and a mask tells that constructor whether data was seen.
 */
package com.brilatix.app.data.webidentity.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SessionResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SessionResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullableSessionDataAdapter: JsonAdapter<SessionData?> =
        moshi.adapter(
            SessionData::class.java,
            emptySet(),
            "sessionData",
        )

    @Volatile
    private var constructorRef: Constructor<SessionResponse>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("SessionResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): SessionResponse {
        var sessionData: SessionData? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    sessionData = nullableSessionDataAdapter.fromJson(reader)
                    // Clearing bit 0 tells the constructor that sessionData was supplied. If data
                    // never appears, the mask stays -1 and the declared default of null is used. A
                    // repeated data key overwrites the earlier value.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var safeConstructorRef = constructorRef
        if (safeConstructorRef == null) {
            safeConstructorRef =
                SessionResponse::class.java.getDeclaredConstructor(
                    SessionData::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
            // @Volatile lets other threads see the cached constructor. Simultaneous first calls
            // may each look it up, and each lookup yields the same constructor.
            constructorRef = safeConstructorRef
        }
        return safeConstructorRef.newInstance(
            sessionData,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SessionResponse?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        nullableSessionDataAdapter.toJson(writer, value.sessionData)
        writer.endObject()
    }
}
