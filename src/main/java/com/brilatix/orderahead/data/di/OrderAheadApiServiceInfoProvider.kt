package com.brilatix.orderahead.data.di

import okhttp3.Interceptor

interface OrderAheadApiServiceInfoProvider {

    fun getBaseUrl(): String

    fun getInterceptors(): List<Interceptor>

    /**
     * Adapters passed to the Moshi instance that decodes API responses.
     */
    fun getMoshiAdapters(): List<Any>

    fun isDebug(): Boolean
}
