package com.brilatix.services

import com.brilatix.entities.sso.SsoAuthenticateEntity
import com.brilatix.entities.sso.SsoDomainProviderEntity
import io.reactivex.Single

interface SsoRepository {

    /**
     * A Single emits one entity or one error, never both.
     */
    fun getAuthenticate(email: String, uuid: String): Single<SsoAuthenticateEntity>

    /**
     * The SSO providers configured for an email domain.
     */
    fun loadDomains(domainName: String): Single<SsoDomainProviderEntity>
}
