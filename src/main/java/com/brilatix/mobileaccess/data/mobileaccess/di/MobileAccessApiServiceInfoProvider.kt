/*
 * Host-supplied settings for building the mobile access HTTP client and Retrofit service.
 */
package com.brilatix.mobileaccess.data.mobileaccess.di

import okhttp3.Interceptor

interface MobileAccessApiServiceInfoProvider {
    val baseUrl: String
    val interceptors: List<Interceptor>
    val moshiAdapters: List<Any>
    val isDebug: Boolean
}
