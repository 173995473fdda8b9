/*
 * Converts a Meta to and from a JSON object with three required nested values: context, device and
 * miniapp. Each value is read and written by the adapter Moshi supplies for its type, and those
 * adapters are looked up once at construction. fromJson rejects an explicit null as soon as it is
 * read, skips unknown keys, and after closing the object reports the first of the three that is
 * absent. The Kotlin property miniApp is stored under the lowercase key miniapp.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MetaJsonAdapter(moshi: Moshi) : JsonAdapter<Meta>() {
    /**
     * Indices 0, 1 and 2 must line up with the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("context", "device", "miniapp")
    private val contextAdapter: JsonAdapter<Context> =
        moshi.adapter(Context::class.java, emptySet(), "context")
    private val deviceAdapter: JsonAdapter<Device> =
        moshi.adapter(Device::class.java, emptySet(), "device")
    /**
     * The name passed here is the property name miniApp, not the JSON key.
     */
    private val miniAppAdapter: JsonAdapter<MiniApp> =
        moshi.adapter(MiniApp::class.java, emptySet(), "miniApp")

    /**
     * The capacity 26 is 21 for "GeneratedJsonAdapter(", plus 4 for "Meta" and 1 for ")".
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Meta").append(')')
    }

    override fun fromJson(reader: JsonReader): Meta {
        var context: Context? = null
        var device: Device? = null
        // app holds the value of the miniapp key.
        var app: MiniApp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    context = contextAdapter.fromJson(reader)
                    if (context == null) {
                        throw Util.unexpectedNull("context", "context", reader)
                    }
                }
                1 -> {
                    device = deviceAdapter.fromJson(reader)
                    if (device == null) {
                        throw Util.unexpectedNull("device", "device", reader)
                    }
                }
                2 -> {
                    app = miniAppAdapter.fromJson(reader)
                    if (app == null) {
                        // The property name comes first and the JSON key second, so errors show
                        // both miniApp and miniapp.
                        throw Util.unexpectedNull("miniApp", "miniapp", reader)
                    }
                }
                -1 -> {
                    // Unknown keys and their whole values, nested objects included, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is fully consumed before the missing-property checks run.
        reader.endObject()
        if (context == null) {
            throw Util.missingProperty("context", "context", reader)
        }
        if (device == null) {
            throw Util.missingProperty("device", "device", reader)
        }
        if (app == null) {
            throw Util.missingProperty("miniApp", "miniapp", reader)
        }
        return Meta(context, device, app)
    }

    override fun toJson(writer: JsonWriter, value: Meta?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("context")
        contextAdapter.toJson(writer, value.context)
        writer.name("device")
        deviceAdapter.toJson(writer, value.device)
        // The key is written in lowercase to match what fromJson reads.
        writer.name("miniapp")
        miniAppAdapter.toJson(writer, value.miniApp)
        writer.endObject()
    }
}
