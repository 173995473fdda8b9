/*
 * Defines the remote mobile access operations, where every call except device setup is scoped by a
 * building UUID. Reads return a Single carrying a response entity, and writes return a Completable
 * that reports only completion or error.
 */
package com.brilatix.mobileaccess.services

import com.brilatix.mobileaccess.entities.mobileaccess.CardStatusResponseEntity
import com.brilatix.mobileaccess.entities.mobileaccess.DeviceAsSetupRequestEntity
import com.brilatix.mobileaccess.entities.mobileaccess.DeviceSetupResponseEntity
import com.brilatix.mobileaccess.entities.mobileaccess.MACInvitationResponseEntity

import io.reactivex.Completable
import io.reactivex.Single

interface MobileAccessRepository {
    fun deviceSetup(): Single<DeviceSetupResponseEntity>
    fun markDeviceAsSetup(deviceAsSetup: DeviceAsSetupRequestEntity, buildingUuid: String): Completable
    fun getCardStatus(buildingUuid: String): Single<CardStatusResponseEntity>
    fun requestMobileAccess(buildingUuid: String): Completable
    fun getUserInvitations(buildingUuid: String): Single<MACInvitationResponseEntity>
}
