package com.brilatix.app.data.sso.repositories

import com.brilatix.app.data.sso.services.SsoApiService
import com.brilatix.entities.sso.SsoAuthenticateEntity
import com.brilatix.entities.sso.SsoDomainProviderEntity
import com.brilatix.services.SsoRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SsoRepositoryImpl @Inject constructor(
    private val service: SsoApiService
) : SsoRepository {

    /**
     * Sends email and uuid as query parameters. A network or mapping failure reaches the
     * subscriber as onError.
     */
    override fun getAuthenticate(email: String, uuid: String): Single<SsoAuthenticateEntity> =
        service.getSsoAuthenticate(email, uuid).map { it.toDomainEntity() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun loadDomains(domainName: String): Single<SsoDomainProviderEntity> =
        service.getSsoProviders(domainName).map { it.toDomainEntity() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
