/*
 * Supplies the payments API proxy service with the same settings the office provider returns: the
 * default server base URL from resources, three app interceptors, debug off and no Moshi adapters.
 */
package com.brilatix.app.di.info

import android.content.Context

import com.brilatix.R
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.miniappsdk.di.ProxyApiServiceInfoProvider

import javax.inject.Inject

import okhttp3.Interceptor

class MiniAppProxyPaymentsApiServiceInfoProviderImpl @Inject constructor(
    private val context: Context,
    private val baseUrlInterceptor: BaseUrlInterceptor,
    private val authHeaderInterceptor: AuthHeaderInterceptor,
    private val universalHeaderInterceptor: HqoUniversalHeaderInterceptor
) : ProxyApiServiceInfoProvider {

    override val baseUrl: String get() = context.getString(R.string.default_server_base_url)

    /**
     * A fresh list on each access, in the order OkHttp will call them: base URL, then auth header,
     * then universal header.
     */
    override val interceptors: List<Interceptor> get() = listOf(
        baseUrlInterceptor,
        authHeaderInterceptor,
        universalHeaderInterceptor
    )

    override val isDebug: Boolean get() = false

    override val moshiAdapters: List<Any> get() = emptyList()
}
