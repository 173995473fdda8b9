/*
 * Holds the fields of an add-office request body and copies them one to one into the data layer's
 * AddOfficeRequestBody.
 */
package com.brilatix.entities.officecapacity

import com.brilatix.app.data.officecapacity.entities.AddOfficeRequestBody
import java.io.Serializable

data class AddOfficeRequestBodyEntity (
    val companyUuid: String?,
    val buildingUuid: String?,
    val department: String?,
    val dateRequested: String?,
    val arrivalTime: String?,
    val priorityId: Int?,
    val reason: String?,
    val agreements: List<String>?
) : Serializable{

    /**
     * No value is checked or defaulted here, so nulls and the agreements list reach the data type
     * as given.
     */
    fun toDataEntity() = AddOfficeRequestBody(
        companyUuid =  companyUuid,
        buildingUuid = buildingUuid,
        department =  department,
        dateRequested = dateRequested,
        arrivalTime = arrivalTime,
        priorityId =  priorityId,
        reason =  reason,
        agreements = agreements
    )
}
