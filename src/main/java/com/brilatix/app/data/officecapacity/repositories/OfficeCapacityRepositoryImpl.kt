package com.brilatix.app.data.officecapacity.repositories

import com.brilatix.app.data.officecapacity.services.OfficeCapacityApiService
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.officecapacity.AddOfficeRequestBodyEntity
import com.brilatix.entities.officecapacity.GetOfficeRequestEntity
import com.brilatix.entities.officecapacity.OfficeAgreementEntity
import com.brilatix.entities.officecapacity.OfficeMetadataEntity
import com.brilatix.entities.officecapacity.OfficePriorityEntity
import com.brilatix.entities.officecapacity.OfficeRequestEntity
import com.brilatix.services.OfficeCapacityRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Every call but getOfficeRequests runs on the io scheduler and answers on the Android main
 * thread; getOfficeRequests leaves threading to NetworkBoundResource.
 */
class OfficeCapacityRepositoryImpl @Inject constructor(
    private val apiService: OfficeCapacityApiService
) : OfficeCapacityRepository {

    override fun getOfficeAgreements(companyUuid: String): Single<List<OfficeAgreementEntity>> =
        apiService.getAttendanceOfficeAgreements(companyUuid).map { list -> list.map { it.toDomainEntity() } }.onMain()

    /**
     * The user's office requests for one day in a company and building.
     */
    override fun getOfficeRequests(entity: GetOfficeRequestEntity): Observable<Resource<List<OfficeRequestEntity>>> =
        object : NetworkBoundResource<GetOfficeRequestEntity, List<OfficeRequestEntity>>() {
            // Only a remote binder is given, so office requests are fetched each time and never
            // stored on the device.
            override val remoteResourceBinder = object : RemoteResourceBinder<GetOfficeRequestEntity, List<OfficeRequestEntity>> {
                // Missing user, company or building uuids are sent as empty strings rather than as
                // null.
                override fun getResourceObservable(query: GetOfficeRequestEntity): Observable<List<OfficeRequestEntity>> =
                    apiService.getAttendanceOfficeRequests(query.date, query.userUuid.orEmpty(), query.companyUuid.orEmpty(), query.buildingUuid.orEmpty())
                        .map { list -> list.map { it.toDomainEntity() } }
                        .toObservable()
            }
        }.fetchResource(entity)

    override fun getOfficeApprovalStatuses(): Single<List<OfficePriorityEntity>> =
        apiService.getAttendanceOfficeApprovalStatuses().map { list -> list.map { it.toDomainEntity() } }.onMain()

    override fun getOfficePriorities(): Single<List<OfficePriorityEntity>> =
        apiService.getAttendanceOfficePriorities().map { list -> list.map { it.toDomainEntity() } }.onMain()

    override fun addOfficeRequest(body: AddOfficeRequestBodyEntity): Single<OfficeRequestEntity> =
        apiService.addAttendanceOfficeRequest(body.toDataEntity()).map { it.toDomainEntity() }.onMain()

    /**
     * Unlike getOfficeRequests, no user uuid is sent and the company and building uuids pass
     * through without the orEmpty defaults.
     */
    override fun getOfficeRequestsMetadata(entity: GetOfficeRequestEntity): Single<OfficeMetadataEntity> =
        apiService.getAttendanceOfficeRequestsMetadata(entity.date, entity.companyUuid, entity.buildingUuid)
            .map { it.toDomainEntity() }
            .onMain()

    /**
     * subscribeOn moves the request onto the io pool; observeOn delivers the result on the main
     * thread.
     */
    private fun <T> Single<T>.onMain(): Single<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
