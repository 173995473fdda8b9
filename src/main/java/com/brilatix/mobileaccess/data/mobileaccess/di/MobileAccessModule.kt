/*
 * Wires the mobile access repository and its Retrofit API service into Dagger. Requests for the
 * repository interface get the Retrofit-backed implementation. The API service is built once per
 * component from the info provider's base URL, interceptors, Moshi adapters and debug flag.
 */
package com.brilatix.mobileaccess.data.mobileaccess.di

import com.brilatix.app.data.mobileaccess.services.MobileAccessApiService
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.mobileaccess.data.mobileaccess.repositories.MobileAccessRepositoryImpl
import com.brilatix.mobileaccess.services.MobileAccessRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class MobileAccessModule {

    @Binds
    abstract fun bindRepository(repository: MobileAccessRepositoryImpl): MobileAccessRepository

    companion object {
        @Provides
        @Singleton
        fun provideApiService(apiServiceInfoProvider: MobileAccessApiServiceInfoProvider): MobileAccessApiService = with(APIServiceFactory) {
            // The base URL is non-null here, so there is no fallback. Retrofit rejects it when it
            // is built if the URL is malformed or its path lacks a trailing slash.
            val baseUrl = apiServiceInfoProvider.baseUrl
            val moshiAdapters = apiServiceInfoProvider.moshiAdapters
            // The debug-dependent logging interceptor is appended after the provider's
            // interceptors.
            val client = makeOkHttpClient(
                interceptors = apiServiceInfoProvider.interceptors + makeLoggingInterceptor(apiServiceInfoProvider.isDebug)
            )
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(makeMoshi(moshiAdapters)))
                .build()
                .create(MobileAccessApiService::class.java)
        }
    }
}
