/*
 * Reads and writes MiniApp as a JSON object with two required string keys, mapp and mappver, using
 * one shared String adapter. With no optional fields, it calls the MiniApp constructor directly
 * with named arguments instead of a reflected defaults constructor.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MiniAppJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MiniApp>() {
    /**
     * selectName returns 0 for mapp and 1 for mappver, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mapp", "mappver")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "mapp")

    /**
     * Capacity 29 equals the length of GeneratedJsonAdapter(MiniApp).
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("MiniApp").append(')') }

    override fun fromJson(reader: JsonReader): MiniApp {
        var mapp: String? = null
        var mappver: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped here, so they do not survive a read-then-write
                    // round trip.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    mapp = stringAdapter.fromJson(reader)
                    // A key present with JSON null raises unexpectedNull, distinct from the
                    // missingProperty error for an absent key at the constructor call.
                    if (mapp == null) {
                        throw Util.unexpectedNull("mapp", "mapp", reader)
                    }
                }
                1 -> {
                    mappver = stringAdapter.fromJson(reader)
                    if (mappver == null) {
                        throw Util.unexpectedNull("mappver", "mappver", reader)
                    }
                }
            }
        }
        reader.endObject()
        return MiniApp(
            mapp = mapp ?: throw Util.missingProperty("mapp", "mapp", reader),
            mappver = mappver ?: throw Util.missingProperty("mappver", "mappver", reader)
        )
    }

    /**
     * Writes both keys in a fixed order; a null MiniApp is rejected rather than written.
     */
    override fun toJson(writer: JsonWriter, value: MiniApp?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mapp")
        stringAdapter.toJson(writer, value.mapp)
        writer.name("mappver")
        stringAdapter.toJson(writer, value.mappver)
        writer.endObject()
    }
}
