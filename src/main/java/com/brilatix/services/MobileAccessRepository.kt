/*
 * Declares mobile access calls: a building's card status, and device setup, which takes no
 * arguments. Both emit one response entity.
 */
package com.brilatix.services

import com.brilatix.entities.mobileaccess.CardStatusResponseEntity
import com.brilatix.entities.mobileaccess.DeviceSetupResponseEntity
import io.reactivex.Single

interface MobileAccessRepository {
    fun getCardStatus(buildingUuid: String): Single<CardStatusResponseEntity>

    fun deviceSetup(): Single<DeviceSetupResponseEntity>
}
