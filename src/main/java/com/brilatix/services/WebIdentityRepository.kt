package com.brilatix.services

import com.brilatix.entities.webidentity.SessionEntity
import io.reactivex.Single

interface WebIdentityRepository {

    /**
     * buildingUuid is optional here, unlike appUuid.
     */
    fun getSession(appUuid: String, buildingUuid: String?): Single<SessionEntity?>
}
