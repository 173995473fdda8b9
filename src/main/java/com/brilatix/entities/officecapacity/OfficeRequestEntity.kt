/*
 * Carries one office request as nullable values, serializable with Java serialization, and
 * converts it to the data-layer OfficeRequest. Dates and times stay strings here, priority and
 * approval status are integers, and agreements is a list of strings.
 */
package com.brilatix.entities.officecapacity

import com.brilatix.app.data.officecapacity.entities.OfficeRequest
import java.io.Serializable

data class OfficeRequestEntity(
    val uuid: String?,
    val userUuid: String?,
    val userFirstName: String?,
    val companyUuid: String?,
    val buildingUuid: String?,
    val department: String?,
    val dateRequested: String?,
    val arrivalTime: String?,
    val priorityId: Int?,
    val approvalStatusId: Int?,
    val reason: String?,
    val agreements: List<String>?,
    val createdAt: String?,
    val updatedAt: String?,
    val deletedAt: String?
): Serializable {
    /**
     * Passes each of the fifteen fields by name with no checks or conversion, so nulls reach
     * OfficeRequest as they are.
     */
    fun toDataEntity(): OfficeRequest {
        return OfficeRequest(
            uuid = uuid,
            userUuid = userUuid,
            userFirstName = userFirstName,
            companyUuid = companyUuid,
            buildingUuid = buildingUuid,
            department = department,
            dateRequested = dateRequested,
            arrivalTime = arrivalTime,
            priorityId = priorityId,
            approvalStatusId = approvalStatusId,
            reason = reason,
            agreements = agreements,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt
        )
    }
}
