/*
 * Adapts the mobile access API service to the domain repository interface. Each call starts the
 * network request on the IO scheduler and delivers results on the Android main thread. Single
 * responses are converted from data entities to domain entities, and Completable calls pass
 * through without mapping.
 */
package com.brilatix.mobileaccess.data.mobileaccess.repositories

import com.brilatix.app.data.mobileaccess.services.MobileAccessApiService
import com.brilatix.mobileaccess.entities.mobileaccess.CardStatusResponseEntity
import com.brilatix.mobileaccess.entities.mobileaccess.DeviceAsSetupRequestEntity
import com.brilatix.mobileaccess.entities.mobileaccess.DeviceSetupResponseEntity
import com.brilatix.mobileaccess.entities.mobileaccess.MACInvitationResponseEntity
import com.brilatix.mobileaccess.services.MobileAccessRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class MobileAccessRepositoryImpl @Inject constructor(private val service: MobileAccessApiService) : MobileAccessRepository {

    override fun deviceSetup(): Single<DeviceSetupResponseEntity> =
        service.deviceSetup()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.toDomainEntity() }

    /**
     * The domain request is converted to its data form before the call, and the Completable only
     * signals completion or error.
     */
    override fun markDeviceAsSetup(deviceAsSetup: DeviceAsSetupRequestEntity, buildingUuid: String): Completable =
        service.markDeviceAsSetup(deviceAsSetup.toDataEntity(), buildingUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun getCardStatus(buildingUuid: String): Single<CardStatusResponseEntity> =
        service.getCardStatus(buildingUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.toDomainEntity() }

    override fun getUserInvitations(buildingUuid: String): Single<MACInvitationResponseEntity> =
        service.getUserInvitations(buildingUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.toDomainEntity() }

    override fun requestMobileAccess(buildingUuid: String): Completable =
        service.requestMobileAccess(buildingUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
