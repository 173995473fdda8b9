/*
 * Reads and writes UpdateDefaultBuilding as a one-key JSON object. fromJson accepts the key in any
 * position and skips other keys. It fails in two distinct ways: when the key carries JSON null,
 * and when the key never appears. A successfully built object therefore always holds a string.
 * toJson writes just that key and rejects a null top-level value.
 */
package com.brilatix.app.data.auth.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateDefaultBuildingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateDefaultBuilding>() {
    private val options: JsonReader.Options = JsonReader.Options.of("default_building_uuid")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "defaultBuildingUuid")
    /**
     * 43 is a capacity hint for "GeneratedJsonAdapter(UpdateDefaultBuilding)".
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("UpdateDefaultBuilding").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdateDefaultBuilding = reader.run {
        var _defaultBuildingUuid: String? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    // An explicit null fails at once, with an error naming the property, the JSON
                    // key and the reader's path.
                    _defaultBuildingUuid = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("defaultBuildingUuid",
                        "default_building_uuid", this)
                }
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    // Skipping keeps extra server fields from breaking parsing.
                    skipValue()
                }
            }
        }
        endObject()
        // This branch catches only an absent key: for {} the variable is still null, while
        // {"default_building_uuid":null} has already failed above.
        UpdateDefaultBuilding(
            _defaultBuildingUuid ?: throw Util.missingProperty("defaultBuildingUuid",
                "default_building_uuid", this)
        )
    }

    override fun toJson(writer: JsonWriter, value: UpdateDefaultBuilding?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("default_building_uuid")
            stringAdapter.toJson(writer, value.defaultBuildingUuid)
            endObject()
        }
    }
}
