/*
 * Configuration that MiniAppProxyModule reads when building the proxy API service.
 */
package com.brilatix.miniappsdk.di

import okhttp3.Interceptor

interface ProxyApiServiceInfoProvider {
    val isDebug: Boolean
    val baseUrl: String
    val moshiAdapters: List<Any>
    val interceptors: List<Interceptor>
}
