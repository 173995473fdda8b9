/*
 * Converts SessionRequest to and from a JSON object with one building_uuid key, passing the string
 * value to a nullable String adapter obtained from Moshi. On read, a bit mask records which keys
 * appeared. The object is then built through the Kotlin default-argument constructor, which is
 * found by reflection once and cached. An absent key therefore gets the property's declared
 * default, while an explicit null is kept.
 */
package com.brilatix.app.data.webidentity.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SessionRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SessionRequest>() {
    /**
     * selectName returns index 0 for building_uuid and -1 for any other name, which the loop then
     * skips along with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("building_uuid")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "buildingUuid")

    @Volatile
    private var constructorRef: Constructor<SessionRequest>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SessionRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): SessionRequest {
        var buildingUuid: String? = null
        // With all bits set, every parameter takes its default. Clearing bit 0 gives -2 when
        // building_uuid is present, so the JSON value wins even when it is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    buildingUuid = nullableStringAdapter.fromJson(reader)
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
                SessionRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
            constructorRef = safeConstructorRef
        }
        return safeConstructorRef.newInstance(
            buildingUuid,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SessionRequest?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("building_uuid")
        nullableStringAdapter.toJson(writer, value.buildingUuid)
        writer.endObject()
    }
}
