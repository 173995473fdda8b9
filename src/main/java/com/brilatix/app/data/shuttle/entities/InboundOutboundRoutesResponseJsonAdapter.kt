/*
 * Moshi adapter for the top-level InboundOutboundRoutesResponse, mapping the JSON key "data" to
 * the Kotlin property responseData. It is the outer step of reading a routes response. It hands
 * the "data" value to the adapter Moshi supplies for InboundOutboundRoutesResponseData, which in
 * turn delegates path. Writing mirrors reading and puts the value back under "data".
 */
package com.brilatix.app.data.shuttle.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InboundOutboundRoutesResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<InboundOutboundRoutesResponse>() {
    /**
     * Only the JSON name "data" is matched, so a payload keyed "responseData" is skipped as an
     * unknown key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * The field name given here is the Kotlin property, so Moshi errors about this adapter name
     * responseData rather than data.
     */
    private val nullableInboundOutboundRoutesResponseDataAdapter:
            JsonAdapter<InboundOutboundRoutesResponseData?> =
        moshi.adapter(
            InboundOutboundRoutesResponseData::class.java,
            emptySet(),
            "responseData"
        )

    @Volatile
    private var constructorRef: Constructor<InboundOutboundRoutesResponse>? = null

    /**
     * A capacity of 51 is the exact length: 21 characters of prefix, 29 of the class name and 1
     * parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("InboundOutboundRoutesResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): InboundOutboundRoutesResponse {
        var responseData: InboundOutboundRoutesResponseData? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Any failure inside the nested data or path parsing propagates from this call
                    // and aborts the whole response.
                    responseData = nullableInboundOutboundRoutesResponseDataAdapter.fromJson(reader)
                    // Mark the field as present so the default value is not used
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, and JsonReader throws if the reader is not
        // positioned at it.
        reader.endObject()
        // The signature (InboundOutboundRoutesResponseData, int, DefaultConstructorMarker) must
        // match the data class's defaults constructor. Adding a constructor parameter changes that
        // signature, and this lookup then throws NoSuchMethodException.
        val localConstructor = constructorRef
            ?: InboundOutboundRoutesResponse::class.java.getDeclaredConstructor(
                InboundOutboundRoutesResponseData::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        return localConstructor.newInstance(responseData, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: InboundOutboundRoutesResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The name is written before the value because JsonWriter requires a name before each
        // value inside an object.
        writer.name("data")
        nullableInboundOutboundRoutesResponseDataAdapter.toJson(writer, value.responseData)
        writer.endObject()
    }
}
