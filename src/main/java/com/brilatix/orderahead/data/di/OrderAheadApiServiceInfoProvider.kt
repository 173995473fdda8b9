/*
 * Supplies the settings OrderAheadModule reads to build the Retrofit API service.
 */
package com.brilatix.orderahead.data.di

import okhttp3.Interceptor

interface OrderAheadApiServiceInfoProvider {

    val baseUrl: String

    val interceptors: List<Interceptor>

    val moshiAdapters: List<Any>

    val isDebug: Boolean
}
