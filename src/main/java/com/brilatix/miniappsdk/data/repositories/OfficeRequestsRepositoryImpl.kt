package com.brilatix.miniappsdk.data.repositories

import com.brilatix.miniappsdk.data.api.entities.OfficeCreateRequest
import com.brilatix.miniappsdk.entities.AttendanceRequestPriorityEntity
import com.brilatix.miniappsdk.entities.AttendanceRequestsMetadataEntity
import com.brilatix.miniappsdk.entities.AttendanceTermEntity
import com.brilatix.miniappsdk.entities.OfficeRequestEntity
import com.brilatix.miniappsdk.services.OfficeProxyApiService
import com.brilatix.miniappsdk.services.OfficeRequestsRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class OfficeRequestsRepositoryImpl
@Inject
constructor(
    private val service: OfficeProxyApiService
) : OfficeRequestsRepository {

    override fun loadAttendanceRequests(
        date: String,
        userUuid: String,
        companyUuid: String,
        buildingUuid: String
    ): Single<List<OfficeRequestEntity>> {
        // The map step comes after observeOn, so converting the whole list runs on the main
        // thread. Service errors pass through as Single errors without being mapped.
        return service
            .getAttendanceRequests(date, userUuid, companyUuid, buildingUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { requests -> requests.map { it.toDomainEntity() } }
    }

    // The entity returned is built from the service's reply, not from the officeRequest passed in.
    override fun createOrUpdateOfficeRequest(officeRequest: OfficeCreateRequest): Single<OfficeRequestEntity> {
        return service.createOrUpdateOfficeRequest(officeRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.toDomainEntity() }
    }

    override fun loadAttendancePolicy(companyUuid: String): Single<List<AttendanceTermEntity>> {
        return service.getAttendancePolicy(companyUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { policy -> policy.map { it.toDomainEntity() } }
    }

    override fun loadAttendancePriorities(): Single<List<AttendanceRequestPriorityEntity>> {
        return service.getAttendancePriorities()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { priorities -> priorities.map { it.toDomainEntity() } }
    }

    // Unlike loadAttendanceRequests, no user uuid is sent, so metadata is asked for by date,
    // company and building only.
    override fun getAttendanceRequestsMetadata(
        date: String,
        companyUuid: String,
        buildingUuid: String
    ): Single<AttendanceRequestsMetadataEntity> {
        return service
            .getAttendanceRequestsMetadata(
                date,
                companyUuid,
                buildingUuid
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.toDomainEntity() }
    }

    // Statuses are mapped into AttendanceRequestPriorityEntity, the same domain type that
    // loadAttendancePriorities returns.
    override fun getRequestsApprovalStatuses(): Single<List<AttendanceRequestPriorityEntity>> {
        return service
            .getRequestsApprovalStatuses()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { statuses -> statuses.map { it.toDomainEntity() } }
    }

}
