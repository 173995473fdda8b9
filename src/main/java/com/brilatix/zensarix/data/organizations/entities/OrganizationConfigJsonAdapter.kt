/*
 * Reads and writes OrganizationConfig as a JSON object with four snake_case string keys. Names are
 * matched through a prebuilt options table, values go through one shared nullable String adapter,
 * and the constructor runs only after the whole object is consumed.
 */
package com.brilatix.zensarix.data.organizations.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrganizationConfigJsonAdapter(moshi: Moshi) : JsonAdapter<OrganizationConfig>() {
    /**
     * The order fixes the indices selectName returns: 0 for phone, 1 for adapter, 2 for
     * hours_display and 3 for on_call_emergency_phone.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("phone", "adapter", "hours_display",
                    "on_call_emergency_phone")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "phone")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("OrganizationConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): OrganizationConfig {
        var phone: String? = null
        var adapter: String? = null
        var hoursDisplay: String? = null
        var onCallEmergencyPhone: String? = null
        reader.beginObject()
        // A key absent from the JSON leaves its local at null, and a repeated key keeps its last
        // value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> phone = nullableStringAdapter.fromJson(reader)
                1 -> adapter = nullableStringAdapter.fromJson(reader)
                2 -> hoursDisplay = nullableStringAdapter.fromJson(reader)
                3 -> onCallEmergencyPhone = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OrganizationConfig(
                phone = phone,
                adapter = adapter,
                hoursDisplay = hoursDisplay,
                onCallEmergencyPhone = onCallEmergencyPhone
        )
    }

    /**
     * All four names are always written; for a null property, whether the pair appears depends on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: OrganizationConfig?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("adapter")
        nullableStringAdapter.toJson(writer, value.adapter)
        writer.name("hours_display")
        nullableStringAdapter.toJson(writer, value.hoursDisplay)
        writer.name("on_call_emergency_phone")
        nullableStringAdapter.toJson(writer, value.onCallEmergencyPhone)
        writer.endObject()
    }
}
