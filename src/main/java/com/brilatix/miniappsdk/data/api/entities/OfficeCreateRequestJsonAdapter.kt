/*
 * Converts OfficeCreateRequest objects to and from a JSON object with eight snake_case keys, using
 * Moshi. fromJson walks the object key by key and matches each key against the options table. It
 * passes each value to one of three child adapters, which are built once in the constructor and
 * shared across fields. toJson writes the same keys in a fixed order. The position of each key in
 * options is the number that its when branch tests, so the two must change together.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OfficeCreateRequestJsonAdapter(moshi: Moshi) : JsonAdapter<OfficeCreateRequest>() {
    /**
     * Keys are matched by position: company_uuid is 0, priority_id is 4 and agreements is 7,
     * matching the branches in fromJson.
     */
    private val options = JsonReader.Options.of(
        "company_uuid",
        "building_uuid",
        "date_requested",
        "arrival_time",
        "priority_id",
        "reason",
        "department",
        "agreements"
    )

    /**
     * One String adapter serves all six text fields; the trailing label is only passed to Moshi
     * with the lookup and does not tie it to companyUuid.
     */
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "companyUuid")
    /**
     * Int::class.javaObjectType asks for the boxed Integer type, which matches the nullable
     * priorityId.
     */
    private val nullableIntAdapter = moshi.adapter<Int>(Int::class.javaObjectType, emptySet(), "priorityId")
    private val nullableArrayOfStringAdapter =
        moshi.adapter<Array<String>?>(
            Types.arrayOf(String::class.java),
            emptySet(),
            "agreements"
        )

    override fun toString(): String = "GeneratedJsonAdapter(OfficeCreateRequest)"

    override fun fromJson(reader: JsonReader): OfficeCreateRequest {
        // Every local starts null, so a key missing from the JSON leaves that property null, and a
        // key that appears twice keeps its last value.
        var companyUuid: String? = null
        var buildingUuid: String? = null
        var dateRequested: String? = null
        var arrivalTime: String? = null
        var priorityId: Int? = null
        var reason: String? = null
        var department: String? = null
        var agreements: Array<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unknown key, so both the name and
                    // its value must be skipped to keep the reader in step for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> companyUuid = nullableStringAdapter.fromJson(reader)
                1 -> buildingUuid = nullableStringAdapter.fromJson(reader)
                2 -> dateRequested = nullableStringAdapter.fromJson(reader)
                3 -> arrivalTime = nullableStringAdapter.fromJson(reader)
                4 -> priorityId = nullableIntAdapter.fromJson(reader)
                5 -> reason = nullableStringAdapter.fromJson(reader)
                6 -> department = nullableStringAdapter.fromJson(reader)
                7 -> agreements = nullableArrayOfStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return OfficeCreateRequest(
            companyUuid = companyUuid,
            buildingUuid = buildingUuid,
            dateRequested = dateRequested,
            arrivalTime = arrivalTime,
            priorityId = priorityId,
            reason = reason,
            department = department,
            agreements = agreements
        )
    }

    override fun toJson(writer: JsonWriter, value: OfficeCreateRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its property is null; Moshi's writer drops a name whose
        // value is null unless serializeNulls is set.
        writer.name("company_uuid")
        nullableStringAdapter.toJson(writer, value.companyUuid)
        writer.name("building_uuid")
        nullableStringAdapter.toJson(writer, value.buildingUuid)
        writer.name("date_requested")
        nullableStringAdapter.toJson(writer, value.dateRequested)
        writer.name("arrival_time")
        nullableStringAdapter.toJson(writer, value.arrivalTime)
        writer.name("priority_id")
        nullableIntAdapter.toJson(writer, value.priorityId)
        writer.name("reason")
        nullableStringAdapter.toJson(writer, value.reason)
        writer.name("department")
        nullableStringAdapter.toJson(writer, value.department)
        writer.name("agreements")
        nullableArrayOfStringAdapter.toJson(writer, value.agreements)
        writer.endObject()
    }
}
