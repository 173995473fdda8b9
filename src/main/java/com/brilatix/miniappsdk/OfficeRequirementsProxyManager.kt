package com.brilatix.miniappsdk

import com.brilatix.miniappsdk.data.api.entities.OfficeCreateRequest
import com.brilatix.miniappsdk.entities.AttendanceRequestPriorityEntity
import com.brilatix.miniappsdk.entities.AttendanceRequestsMetadataEntity
import com.brilatix.miniappsdk.entities.AttendanceTermEntity
import com.brilatix.miniappsdk.entities.OfficeRequestEntity
import io.reactivex.Single

/**
 * Office requirements (attendance requests, agreements, priorities, approval statuses, capacity
 * metadata) for mini apps.
 */
interface OfficeRequirementsProxyManager {
    /**
     * Requirements for one user, company and building on the given date.
     */
    fun getOfficeRequirements(date: String, userUuid: String, companyUuid: String, buildingUuid: String): Single<List<OfficeRequestEntity>>
    fun sendOfficeRequirement(officeRequest: OfficeCreateRequest): Single<OfficeRequestEntity>
    fun getCompanyAttendanceAgreements(companyUuid: String): Single<List<AttendanceTermEntity>>
    fun getOfficeCapacityPriorities(): Single<List<AttendanceRequestPriorityEntity>>
    /**
     * Statuses come back in the same entity type as the priorities.
     */
    fun getRequestsApprovalStatuses(): Single<List<AttendanceRequestPriorityEntity>>
    fun getAttendanceRequestsMetadata(date: String, companyUuid: String, buildingUuid: String): Single<AttendanceRequestsMetadataEntity>
}
