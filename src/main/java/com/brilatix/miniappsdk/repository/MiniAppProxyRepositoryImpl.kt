/*
 * Forwards proxy requests straight to the Retrofit service and only unpacks fields of the body.
 */
package com.brilatix.miniappsdk.repository

import com.brilatix.miniappsdk.data.api.entities.MiniAppRequestBody
import com.brilatix.miniappsdk.services.MiniAppProxyService

import io.reactivex.Single

import javax.inject.Inject

class MiniAppProxyRepositoryImpl @Inject constructor(
    private val apiService: MiniAppProxyService
): MiniAppProxyRepository {
    /**
     * Version and mini app name become URL path segments, and the body's own headers map is sent
     * as extra HTTP headers alongside the full body.
     */
    override fun submitRequest(userAccessToken: String, requestBody: MiniAppRequestBody, hqoTraceId: String): Single<Any> =
        apiService.submitProxyRequest(
            requestBody.ver,
            requestBody.meta.miniApp.mapp,
            hqoTraceId,
            userAccessToken,
            requestBody,
            requestBody.headers
        )
}
