/*
 * Carries a request body of eight fields mapped to snake_case JSON keys and converts it to the
 * domain entity. Every field is nullable and defaults to null, so any subset of keys may be
 * absent.
 */
package com.brilatix.app.data.officecapacity.entities

import com.brilatix.entities.officecapacity.AddOfficeRequestBodyEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * With generateAdapter set, Moshi reads and writes this class through
 * AddOfficeRequestBodyJsonAdapter instead of by reflection over its properties.
 */
@JsonClass(generateAdapter = true)
data class AddOfficeRequestBody(
    @Json(name = "company_uuid") val companyUuid: String? = null,
    @Json(name = "building_uuid") val buildingUuid: String? = null,
    @Json(name = "department") val department: String? = null,
    @Json(name = "date_requested") val dateRequested: String? = null,
    @Json(name = "arrival_time") val arrivalTime: String? = null,
    @Json(name = "priority_id") val priorityId: Int? = null,
    @Json(name = "reason") val reason: String? = null,
    @Json(name = "agreements") val agreements: List<String>? = null
): Serializable {

    /**
     * Copies each field one to one into the domain entity, nulls included, with no checks or
     * defaults applied.
     */
    fun toDomainEntity() = AddOfficeRequestBodyEntity(
        companyUuid = companyUuid,
        buildingUuid = buildingUuid,
        department = department,
        dateRequested = dateRequested,
        arrivalTime = arrivalTime,
        priorityId = priorityId,
        reason = reason,
        agreements = agreements
    )
}
