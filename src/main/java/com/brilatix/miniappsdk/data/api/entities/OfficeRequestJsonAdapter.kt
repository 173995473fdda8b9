/*
 * Reads and writes OfficeRequest as a JSON object of sixteen snake_case keys through Moshi.
 * fromJson collects each recognised key into a local variable, skips anything else, and builds the
 * data class once the object closes. toJson emits all sixteen keys in the order of the options
 * table. Three child adapters created in the constructor are shared across fields: one for text,
 * one for the two integer ids and one for the agreements array. Matching is positional, so adding
 * or reordering a key means editing options, the when branches and toJson together.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OfficeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<OfficeRequest>() {
    /**
     * The index of a name in this list is the value selectName returns: uuid is 0, priority_id is
     * 8, approval_status_id is 11 and deleted_at is 15.
     */
    private val options = JsonReader.Options.of(
        "uuid",
        "user_uuid",
        "user_first_name",
        "user_last_name",
        "company_uuid",
        "building_uuid",
        "date_requested",
        "arrival_time",
        "priority_id",
        "reason",
        "department",
        "approval_status_id",
        "agreements",
        "created_at",
        "updated_at",
        "deleted_at"
    )

    /**
     * Shared by all thirteen String properties; the uuid label is only a name passed to Moshi with
     * the lookup.
     */
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "uuid")
    /**
     * Boxed Integer adapter used for both priority_id and approval_status_id, whose properties are
     * nullable Int.
     */
    private val nullableIntAdapter = moshi.adapter<Int>(Int::class.javaObjectType, emptySet(), "priorityId")
    /**
     * Types.arrayOf builds the Array<String> type, so Moshi supplies an adapter for a JSON array
     * of strings.
     */
    private val nullableArrayOfStringAdapter =
        moshi.adapter<Array<String>?>(
            Types.arrayOf(String::class.java),
            emptySet(),
            "agreements"
        )

    override fun toString(): String = "GeneratedJsonAdapter(OfficeRequest)"

    override fun fromJson(reader: JsonReader): OfficeRequest {
        // Locals start null, so absent keys yield null properties; nothing checks for presence, so
        // an empty object {} produces an OfficeRequest with every field null.
        var uuid: String? = null
        var userUuid: String? = null
        var userFirstName: String? = null
        var userLastName: String? = null
        var companyUuid: String? = null
        var buildingUuid: String? = null
        var dateRequested: String? = null
        var arrivalTime: String? = null
        var priorityId: Int? = null
        var reason: String? = null
        var department: String? = null
        var approvalStatusId: Int? = null
        var agreements: Array<String>? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var deletedAt: String? = null
        // Keys may arrive in any order; each one is placed by its options index, and a repeated
        // key overwrites the earlier value.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched key is not consumed by selectName, so the name and then its
                    // whole value, including any nested object or array, must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> uuid = nullableStringAdapter.fromJson(reader)
                1 -> userUuid = nullableStringAdapter.fromJson(reader)
                2 -> userFirstName = nullableStringAdapter.fromJson(reader)
                3 -> userLastName = nullableStringAdapter.fromJson(reader)
                4 -> companyUuid = nullableStringAdapter.fromJson(reader)
                5 -> buildingUuid = nullableStringAdapter.fromJson(reader)
                6 -> dateRequested = nullableStringAdapter.fromJson(reader)
                7 -> arrivalTime = nullableStringAdapter.fromJson(reader)
                8 -> priorityId = nullableIntAdapter.fromJson(reader)
                9 -> reason = nullableStringAdapter.fromJson(reader)
                10 -> department = nullableStringAdapter.fromJson(reader)
                11 -> approvalStatusId = nullableIntAdapter.fromJson(reader)
                12 -> agreements = nullableArrayOfStringAdapter.fromJson(reader)
                13 -> createdAt = nullableStringAdapter.fromJson(reader)
                14 -> updatedAt = nullableStringAdapter.fromJson(reader)
                15 -> deletedAt = nullableStringAdapter.fromJson(reader)
            }
        }
        // endObject consumes the closing brace and leaves the reader positioned for whatever
        // parent adapter called this one.
        reader.endObject()
        return OfficeRequest(
            uuid = uuid,
            userUuid = userUuid,
            userFirstName = userFirstName,
            userLastName = userLastName,
            companyUuid = companyUuid,
            buildingUuid = buildingUuid,
            dateRequested = dateRequested,
            arrivalTime = arrivalTime,
            priorityId = priorityId,
            reason = reason,
            department = department,
            approvalStatusId = approvalStatusId,
            agreements = agreements,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt
        )
    }

    override fun toJson(writer: JsonWriter, value: OfficeRequest?) {
        // A null value throws instead of being written as JSON null; callers that need null output
        // use the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names are written here as literals rather than taken from options, so a renamed key must
        // change in both places; null properties drop out of the output unless the writer's
        // serializeNulls is set.
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("user_uuid")
        nullableStringAdapter.toJson(writer, value.userUuid)
        writer.name("user_first_name")
        nullableStringAdapter.toJson(writer, value.userFirstName)
        writer.name("user_last_name")
        nullableStringAdapter.toJson(writer, value.userLastName)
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
        writer.name("approval_status_id")
        nullableIntAdapter.toJson(writer, value.approvalStatusId)
        writer.name("agreements")
        nullableArrayOfStringAdapter.toJson(writer, value.agreements)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, value.deletedAt)
        writer.endObject()
    }
}
