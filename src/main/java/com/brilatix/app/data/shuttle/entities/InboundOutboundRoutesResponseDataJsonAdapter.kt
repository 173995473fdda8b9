/*
 * Moshi adapter for InboundOutboundRoutesResponseData, which parses known keys, skips unknown ones
 * and then calls the defaults constructor with a presence mask. The nested path value is handed to
 * whatever adapter the Moshi instance supplies for Path, so this adapter never inspects its
 * contents. toJson writes the same single key back out.
 */
package com.brilatix.app.data.shuttle.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InboundOutboundRoutesResponseDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<InboundOutboundRoutesResponseData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("path")

    /**
     * This is fetched once at construction, and the last argument names the field Moshi reports if
     * it cannot create an adapter for Path.
     */
    private val nullablePathAdapter: JsonAdapter<Path?> =
        moshi.adapter(Path::class.java, emptySet(), "path")

    @Volatile
    private var constructorRef: Constructor<InboundOutboundRoutesResponseData>? = null

    /**
     * A capacity of 55 matches the result: 21 characters of prefix, 33 of the class name and 1
     * parenthesis.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("InboundOutboundRoutesResponseData").append(')')
    }

    override fun fromJson(reader: JsonReader): InboundOutboundRoutesResponseData {
        var path: Path? = null
        // This starts at -1 with all default bits set, and a "path" key clears bit 0, giving -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here yields a null Path and still clears the mask bit, so the
                    // explicit null is kept rather than defaulted.
                    path = nullablePathAdapter.fromJson(reader)
                    // Mark the field as present so the default value is not used
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Both calls are needed: skipName consumes the unknown key, and skipValue
                    // consumes its whole value, including nested objects.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup is cached in constructorRef so that reflection runs once per adapter
        // instance, and the trailing null fills the DefaultConstructorMarker slot.
        val localConstructor = constructorRef
            ?: InboundOutboundRoutesResponseData::class.java.getDeclaredConstructor(
                Path::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        return localConstructor.newInstance(path, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: InboundOutboundRoutesResponseData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("path")
        nullablePathAdapter.toJson(writer, value.path)
        writer.endObject()
    }
}
