/*
 * Repository contract for office attendance data, which it returns as entity types rather than API
 * response types. Each method yields a Single, and create-or-update takes the API request object
 * directly.
 */
package com.brilatix.miniappsdk.services

import com.brilatix.miniappsdk.data.api.entities.OfficeCreateRequest
import com.brilatix.miniappsdk.entities.AttendanceRequestPriorityEntity
import com.brilatix.miniappsdk.entities.AttendanceRequestsMetadataEntity
import com.brilatix.miniappsdk.entities.AttendanceTermEntity
import com.brilatix.miniappsdk.entities.OfficeRequestEntity

import io.reactivex.Single

interface OfficeRequestsRepository {
    fun getRequestsApprovalStatuses() : Single<List<AttendanceRequestPriorityEntity>>

    fun loadAttendancePriorities(): Single<List<AttendanceRequestPriorityEntity>>

    /**
     * These filters are non-null, unlike the nullable query parameters of OfficeProxyApiService.
     */
    fun loadAttendanceRequests(date: String, userUuid: String, companyUuid: String, buildingUuid: String): Single<List<OfficeRequestEntity>>

    fun getAttendanceRequestsMetadata(date: String, companyUuid: String, buildingUuid: String): Single<AttendanceRequestsMetadataEntity>

    fun createOrUpdateOfficeRequest(officeRequest: OfficeCreateRequest): Single<OfficeRequestEntity>

    fun loadAttendancePolicy(companyUuid: String) : Single<List<AttendanceTermEntity>>
}
