/*
 * Converts a Context to and from a JSON object with Moshi. fromJson reads keys in any order into
 * nullable locals, matching them through a precomputed options table, and builds the Context only
 * after the object closes. toJson writes the five keys in a fixed order. A single shared String
 * adapter handles every value. Unknown keys are skipped, so extra fields in the input don't break
 * parsing.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ContextJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Context>() {

    /**
     * The order here must match the when branches in fromJson: "user_uuid" is index 0 and "appwl"
     * is index 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_uuid",
        "building_uuid",
        "app_uuid",
        "appver",
        "appwl")

    /**
     * One adapter serves all five fields, since every field is a non-null String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "userUUID")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Context").append(')')
    }

    /**
     * Each field starts as null so a missing key can be told apart from a present one; if a key
     * appears twice, its last value wins.
     */
    override fun fromJson(reader: JsonReader): Context {
        var userUUID: String? = null
        var buildingUUID: String? = null
        var appUUID: String? = null
        var appver: String? = null
        var appwl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name that isn't listed.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here and names both the Kotlin and JSON fields,
                    // rather than being treated as an absent key.
                    userUUID = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("userUUID", "user_uuid", reader)
                }
                1 -> {
                    buildingUUID = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("buildingUUID", "building_uuid", reader)
                }
                2 -> {
                    appUUID = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("appUUID", "app_uuid", reader)
                }
                3 -> {
                    appver = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("appver", "appver", reader)
                }
                4 -> {
                    appwl = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("appwl", "appwl", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone would leave the value unread; skipValue consumes it,
                    // including any nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared throws missingProperty; for example, a body without "appwl"
        // fails even when the other four keys are present.
        return Context(
            userUUID = userUUID ?: throw Util.missingProperty("userUUID", "user_uuid", reader),
            buildingUUID = buildingUUID ?: throw Util.missingProperty("buildingUUID", "building_uuid", reader),
            appUUID = appUUID ?: throw Util.missingProperty("appUUID", "app_uuid", reader),
            appver = appver ?: throw Util.missingProperty("appver", "appver", reader),
            appwl = appwl ?: throw Util.missingProperty("appwl", "appwl", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Context?) {
        // A null Context cannot be written; callers who need null output must wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_uuid")
        stringAdapter.toJson(writer, value.userUUID)
        writer.name("building_uuid")
        stringAdapter.toJson(writer, value.buildingUUID)
        writer.name("app_uuid")
        stringAdapter.toJson(writer, value.appUUID)
        writer.name("appver")
        stringAdapter.toJson(writer, value.appver)
        writer.name("appwl")
        stringAdapter.toJson(writer, value.appwl)
        writer.endObject()
    }
}
