/*
 * Declares the Retrofit GET endpoints for SSO under api/sso/v1, each returning a Single that emits
 * one parsed response or an error.
 */
package com.brilatix.app.data.sso.services

import com.brilatix.app.data.sso.entities.SsoAuthenticate
import com.brilatix.app.data.sso.entities.SsoDomainProvider
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SsoApiService {

    @GET("api/sso/v1/authenticate")
    fun getSsoAuthenticate(
        @Query("email") email: String, @Query("uuid") uuid: String
    ): Single<SsoAuthenticate>

    /**
     * domainName fills the URL path. source is always sent, as mobile unless the caller passes
     * another value.
     */
    @GET("api/sso/v1/providers/{domainName}")
    fun getSsoProviders(
        @Path("domainName") domainName: String, @Query("source") source: String = "mobile"
    ): Single<SsoDomainProvider>
}
