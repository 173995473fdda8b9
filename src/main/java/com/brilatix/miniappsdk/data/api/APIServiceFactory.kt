/*
 * Builds Retrofit service proxies, each on a new OkHttp client and Moshi instance. makeRestService
 * puts the caller's interceptors ahead of a curl-style logger and passes them to makeOkHttpClient.
 * It then registers the null-or-empty converter before a Moshi converter whose adapters come from
 * makeMoshi.
 */
package com.brilatix.miniappsdk.data.api

import com.brilatix.miniappsdk.data.api.adapters.CurrencyAdapter
import com.brilatix.miniappsdk.data.api.adapters.PayloadAdapter
import com.brilatix.miniappsdk.data.api.adapters.VerbAdapter
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.miniappsdk.data.api.interceptors.CurlLoggingInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

object APIServiceFactory {
    /**
     * Milliseconds: this gives 45 s to connect, and the read timeout below gives 30 s.
     */
    private const val CONNECT_TIMEOUT: Long = 45 * 1000
    private const val READ_TIMEOUT: Long = 30 * 1000
    /**
     * Reified, so T::class.java can name the Retrofit interface to create; every call builds its
     * own client and Moshi.
     */
    inline fun <reified T> makeRestService(isDebug: Boolean,
                                           baseUrl: String,
                                           adapters: List<Any> = emptyList(),
                                           interceptors: List<Interceptor> = emptyList()): T {
        val loggingInterceptor = makeLoggingInterceptor(isDebug)
        // OkHttp runs interceptors in the order they are added, so the logger goes last and
        // records each request after the caller's interceptors have changed it.
        val clientInterceptors = listOf(*interceptors.toTypedArray(), loggingInterceptor)
        val okHttpClient = makeOkHttpClient(clientInterceptors)

        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory()) //Should be above the next converter
                .addConverterFactory(MoshiConverterFactory.create(makeMoshi(adapters))) //Null or empty Converter should be above this Converter
                .build().create(T::class.java)
    }

    fun makeOkHttpClient(interceptors: List<Interceptor>): OkHttpClient {
        val builder = OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
        for(interceptor in interceptors)
            builder.addInterceptor(interceptor)
        return builder.build()
    }

    fun makeLoggingInterceptor(isDebug: Boolean): Interceptor {
        return CurlLoggingInterceptor()
    }

    /**
     * Moshi checks adapters in registration order, so caller adapters override the Currency, Verb
     * and Payload ones, and the reflective Kotlin factory is the last fallback.
     */
    fun makeMoshi(adapters: List<Any>): Moshi {
        val builder = Moshi.Builder()
        if (adapters.isNotEmpty())
            adapters.forEach { builder.add(it) }
        builder.add(CurrencyAdapter())
        builder.add(VerbAdapter())
        builder.add(PayloadAdapter())
        builder.add(KotlinJsonAdapterFactory())
        return builder.build()
    }
}
