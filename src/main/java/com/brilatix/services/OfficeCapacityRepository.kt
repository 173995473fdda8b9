/*
 * Declares office capacity calls for agreements, requests and their metadata, approval statuses,
 * priorities, and adding a request. getOfficeRequests and getOfficeRequestsMetadata take the same
 * query entity, so one query can feed both the list and its metadata.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.officecapacity.AddOfficeRequestBodyEntity
import com.brilatix.entities.officecapacity.GetOfficeRequestEntity
import com.brilatix.entities.officecapacity.OfficeAgreementEntity
import com.brilatix.entities.officecapacity.OfficeMetadataEntity
import com.brilatix.entities.officecapacity.OfficePriorityEntity
import com.brilatix.entities.officecapacity.OfficeRequestEntity
import io.reactivex.Observable
import io.reactivex.Single

interface OfficeCapacityRepository {
    fun getOfficeAgreements(companyUuid: String): Single<List<OfficeAgreementEntity>>
    fun getOfficeRequests(entity: GetOfficeRequestEntity): Observable<Resource<List<OfficeRequestEntity>>>
    /**
     * Approval statuses come back as OfficePriorityEntity, the same type that getOfficePriorities
     * emits.
     */
    fun getOfficeApprovalStatuses(): Single<List<OfficePriorityEntity>>
    fun getOfficePriorities(): Single<List<OfficePriorityEntity>>
    fun addOfficeRequest(body: AddOfficeRequestBodyEntity): Single<OfficeRequestEntity>
    fun getOfficeRequestsMetadata(entity: GetOfficeRequestEntity): Single<OfficeMetadataEntity>
}
