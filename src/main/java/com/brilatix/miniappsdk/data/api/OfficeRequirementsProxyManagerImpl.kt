/*
 * Adapts OfficeRequestsRepository to the OfficeRequirementsProxyManager interface by forwarding
 * each call with its arguments unchanged and returning the repository's Single directly. No
 * scheduling, mapping or error handling happens here, so threads and failures are whatever the
 * repository's streams carry.
 */
package com.brilatix.miniappsdk.data.api

import com.brilatix.miniappsdk.OfficeRequirementsProxyManager
import com.brilatix.miniappsdk.data.api.entities.OfficeCreateRequest
import com.brilatix.miniappsdk.entities.AttendanceRequestPriorityEntity
import com.brilatix.miniappsdk.entities.AttendanceRequestsMetadataEntity
import com.brilatix.miniappsdk.entities.AttendanceTermEntity
import com.brilatix.miniappsdk.entities.OfficeRequestEntity
import com.brilatix.miniappsdk.services.OfficeRequestsRepository
import io.reactivex.Single
import javax.inject.Inject

internal class OfficeRequirementsProxyManagerImpl @Inject constructor(private val repository: OfficeRequestsRepository) : OfficeRequirementsProxyManager {
    /**
     * Arguments go to loadAttendanceRequests in the same order, so their format is the
     * repository's to define.
     */
    override fun getOfficeRequirements(date: String,
                                       userUuid: String,
                                       companyUuid: String,
                                       buildingUuid: String): Single<List<OfficeRequestEntity>> =
            repository.loadAttendanceRequests(date, userUuid, companyUuid, buildingUuid)

    override fun sendOfficeRequirement(officeRequest: OfficeCreateRequest): Single<OfficeRequestEntity> =
            repository.createOrUpdateOfficeRequest(officeRequest)

    override fun getCompanyAttendanceAgreements(companyUuid: String): Single<List<AttendanceTermEntity>> =
            repository.loadAttendancePolicy(companyUuid)

    override fun getOfficeCapacityPriorities(): Single<List<AttendanceRequestPriorityEntity>> = repository.loadAttendancePriorities()

    /**
     * Approval statuses come back as the same priority entity type that
     * getOfficeCapacityPriorities returns.
     */
    override fun getRequestsApprovalStatuses(): Single<List<AttendanceRequestPriorityEntity>> = repository.getRequestsApprovalStatuses()

    /**
     * Unlike getOfficeRequirements, this call takes no user uuid, so the metadata is keyed by
     * date, company and building only.
     */
    override fun getAttendanceRequestsMetadata(date: String,
                                               companyUuid: String,
                                               buildingUuid: String): Single<AttendanceRequestsMetadataEntity> =
        repository.getAttendanceRequestsMetadata(date, companyUuid, buildingUuid)
}
