/*
 * Reads and writes StatusResponse JSON with a single required key, status. Its value is decoded by
 * whichever ResponseStatus adapter the given Moshi supplies. The data class has no default
 * parameters, so fromJson calls the constructor directly, with no mask and no cached reflective
 * constructor.
 */
package com.brilatix.app.data.shared.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StatusResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StatusResponse>() {

    private val options = JsonReader.Options.of("status")

    private val responseStatusAdapter: JsonAdapter<ResponseStatus> = moshi.adapter(ResponseStatus::class.java, emptySet(), "status")

    override fun toString(): String = StringBuilder(36)
            .append("GeneratedJsonAdapter(").append("StatusResponse").append(')')
            .toString()

    override fun fromJson(reader: JsonReader): StatusResponse {
        var status: ResponseStatus? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = responseStatusAdapter.fromJson(reader)
                    // A null status fails here; an absent status fails after the loop, through
                    // missingProperty.
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                -1 -> {
                    // Any other key is skipped along with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StatusResponse(
                status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: StatusResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Always writes a one-key object.
        writer.beginObject()
        writer.name("status")
        responseStatusAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
