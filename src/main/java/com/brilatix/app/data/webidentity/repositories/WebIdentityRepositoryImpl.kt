/*
 * Fetches a web-identity session for an app by wrapping the optional building id in a request
 * body. The request is posted on the IO scheduler and the result is delivered on the Android main
 * thread.
 */
package com.brilatix.app.data.webidentity.repositories

import com.brilatix.app.data.webidentity.services.WebIdentityApiService
import com.brilatix.entities.webidentity.SessionEntity
import com.brilatix.entities.webidentity.SessionRequestEntity
import com.brilatix.services.WebIdentityRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class WebIdentityRepositoryImpl @Inject constructor(
    private val service: WebIdentityApiService,
) : WebIdentityRepository {

    override fun getSession(
        appUuid: String,
        buildingUuid: String?,
    ): Single<SessionEntity?> = SessionRequestEntity(buildingUuid)
        .let { service
            .getSession(appUuid, it.toDataEntity())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { response -> response.sessionData?.session?.toDomainEntity() ?: SessionEntity(token = null) }
        }
}
