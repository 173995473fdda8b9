/*
 * Converts DeviceAsSetupRequest to and from a JSON object with the single key credential_id. The
 * value itself is handled by Moshi's adapter for Any, so it may be any JSON value. fromJson walks
 * every name in the object and keeps only credential_id. toJson writes that key each time.
 */
package com.brilatix.mobileaccess.entities.mobileaccess

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DeviceAsSetupRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeviceAsSetupRequest>() {
    /**
     * selectName returns 0 when the name matches credential_id and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("credential_id")

    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java,
            emptySet(), "credentialId")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("DeviceAsSetupRequest").append(')') }

    override fun fromJson(reader: JsonReader): DeviceAsSetupRequest {
        var credentialId: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If credential_id appears twice, the later value overwrites the earlier one. If
                // it is absent, the id stays null.
                0 -> credentialId = nullableAnyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject is reached only after hasNext reports no more names, so every skipped entry
        // has already been consumed.
        reader.endObject()
        return DeviceAsSetupRequest(
            credentialId = credentialId
        )
    }

    override fun toJson(writer: JsonWriter, value: DeviceAsSetupRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is written for every non-null request, whatever the credentialId value is.
        writer.name("credential_id")
        nullableAnyAdapter.toJson(writer, value.credentialId)
        writer.endObject()
    }
}
