/*
 * Contract for forwarding a mini app request body through a proxy with an access token and trace
 * id.
 */
package com.brilatix.miniappsdk.repository

import com.brilatix.miniappsdk.data.api.entities.MiniAppRequestBody

import io.reactivex.Single

interface MiniAppProxyRepository {
    fun submitRequest(userAccessToken: String, requestBody: MiniAppRequestBody, hqoTraceId: String) : Single<Any>
}
