/*
 * Carries an office creation request whose fields are all nullable and map to snake_case JSON keys
 * through field annotations, with equality and hashing written by hand over a subset of those
 * fields.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OfficeCreateRequest(

    @field:Json(name = "company_uuid") var companyUuid: String?,

    @field:Json(name = "building_uuid") var buildingUuid: String?,

    @field:Json(name = "date_requested") var dateRequested: String?,

    @field:Json(name = "arrival_time") var arrivalTime: String?,

    @field:Json(name = "priority_id") var priorityId: Int?,

    @field:Json(name = "reason") var reason: String?,

    @field:Json(name = "department") var department: String?,

    @field:Json(name = "agreements") var agreements: Array<String>?

) {

    // Equality and hash only consider company, building, date and priority.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // The cast cannot fail here because the javaClass check above already rejected other
        // classes and subclasses.
        other as OfficeCreateRequest

        if (companyUuid != other.companyUuid) return false
        if (buildingUuid != other.buildingUuid) return false
        if (dateRequested != other.dateRequested) return false
        return priorityId == other.priorityId
    }

    override fun hashCode(): Int {
        var result = companyUuid?.hashCode() ?: 0
        result = 31 * result + (buildingUuid?.hashCode() ?: 0)
        result = 31 * result + (dateRequested?.hashCode() ?: 0)
        // Priority adds its raw Int value, with null counted as 0; for example, all-null fields
        // with priority 2 give 0, 0, 0, then 31*0+2 = 2.
        result = 31 * result + (priorityId ?: 0)
        return result
    }
}
