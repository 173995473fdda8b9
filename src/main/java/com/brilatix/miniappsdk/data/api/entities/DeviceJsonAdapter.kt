/*
 * Converts a Device to and from a JSON object of six required strings: carrier, make, model, ver,
 * os and osver. fromJson steps through the object's keys and matches each one by its index in
 * options. Each value is parsed with one shared String adapter, and an explicit null is rejected
 * at once. Unknown keys are skipped. Once the object is closed, any field that never appeared is
 * reported before the Device is built. toJson writes all six keys in a fixed order.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceJsonAdapter(moshi: Moshi) : JsonAdapter<Device>() {
    /**
     * The index of each name here must match the numbered branches in fromJson, so reordering
     * these names would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "carrier", "make", "model", "ver", "os",
        "osver"
    )
    /**
     * One String adapter serves all six fields, for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "carrier")

    /**
     * The capacity 28 is the exact length of the result: "GeneratedJsonAdapter(" is 21 characters,
     * "Device" is 6 and ")" is 1.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Device").append(')')
    }

    override fun fromJson(reader: JsonReader): Device {
        // Each local stays null until its key is read, so a null after the loop means the key was
        // absent.
        var carrier: String? = null
        var make: String? = null
        var model: String? = null
        var ver: String? = null
        var os: String? = null
        var osver: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the name's index in options, or -1 when the name is not in the
            // list.
            when (reader.selectName(options)) {
                0 -> {
                    carrier = stringAdapter.fromJson(reader)
                    // A present key with a JSON null fails here, which is separate from the
                    // missing-key check after the loop. If a key appears twice, the later value
                    // overwrites the earlier one.
                    if (carrier == null) {
                        throw Util.unexpectedNull("carrier", "carrier", reader)
                    }
                }
                1 -> {
                    make = stringAdapter.fromJson(reader)
                    if (make == null) {
                        throw Util.unexpectedNull("make", "make", reader)
                    }
                }
                2 -> {
                    model = stringAdapter.fromJson(reader)
                    if (model == null) {
                        throw Util.unexpectedNull("model", "model", reader)
                    }
                }
                3 -> {
                    ver = stringAdapter.fromJson(reader)
                    if (ver == null) {
                        throw Util.unexpectedNull("ver", "ver", reader)
                    }
                }
                4 -> {
                    os = stringAdapter.fromJson(reader)
                    if (os == null) {
                        throw Util.unexpectedNull("os", "os", reader)
                    }
                }
                5 -> {
                    osver = stringAdapter.fromJson(reader)
                    if (osver == null) {
                        throw Util.unexpectedNull("osver", "osver", reader)
                    }
                }
                -1 -> {
                    // Both the name and its value must be consumed to keep the reader aligned, so
                    // {"carrier":"x","foo":1} simply ignores foo.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run in field order, so only the first missing field is reported.
        if (carrier == null) {
            throw Util.missingProperty("carrier", "carrier", reader)
        }
        if (make == null) {
            throw Util.missingProperty("make", "make", reader)
        }
        if (model == null) {
            throw Util.missingProperty("model", "model", reader)
        }
        if (ver == null) {
            throw Util.missingProperty("ver", "ver", reader)
        }
        if (os == null) {
            throw Util.missingProperty("os", "os", reader)
        }
        if (osver == null) {
            throw Util.missingProperty("osver", "osver", reader)
        }
        return Device(carrier, make, model, ver, os, osver)
    }

    override fun toJson(writer: JsonWriter, value: Device?) {
        // A null Device cannot be written directly.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys are written in the same order as options.
        writer.beginObject()
        writer.name("carrier")
        stringAdapter.toJson(writer, value.carrier)
        writer.name("make")
        stringAdapter.toJson(writer, value.make)
        writer.name("model")
        stringAdapter.toJson(writer, value.model)
        writer.name("ver")
        stringAdapter.toJson(writer, value.ver)
        writer.name("os")
        stringAdapter.toJson(writer, value.os)
        writer.name("osver")
        stringAdapter.toJson(writer, value.osver)
        writer.endObject()
    }
}
