/*
 * Retrofit definition of the mini app proxy endpoint: one JSON POST whose URL path is built from a
 * version and a mini app name.
 */
package com.brilatix.miniappsdk.services

import com.brilatix.miniappsdk.data.api.entities.MiniAppRequestBody

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MiniAppProxyService {

    @POST("/{version}/{miniapp_name}")
    @Headers(
        "Accept: application/json; charset=utf-8",
        "Accept-Encoding: gzip",
        "Content-Type: application/json; charset=utf-8")
    /**
     * A null trace id or token leaves that query parameter or header out, and entries from the
     * header map are added on top of the fixed headers.
     */
    fun submitProxyRequest(
        @Path("version") version: String,
        @Path("miniapp_name") miniAppName: String,
        @Query("hqo-trace-id") hqoTraceId: String?,
        @Header(AUTHORIZATION) userAccessToken: String?,
        @Body requestBody: MiniAppRequestBody,
        @HeaderMap headers: Map<String, String>): Single<Any>

    companion object {
        private const val AUTHORIZATION: String = "hqo-authorization"
    }
}
