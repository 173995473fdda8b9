/*
 * Wires the office-requirements network layer for Dagger. It binds the proxy manager and
 * repository implementations to their interfaces as singletons. It also builds a single
 * Retrofit-backed OfficeProxyApiService from a named ProxyApiServiceInfoProvider, which supplies
 * the base URL, interceptors, debug flag and Moshi adapters.
 */
package com.brilatix.miniappsdk.modules.officerequirements.di

import android.content.Context

import com.brilatix.miniappsdk.OfficeRequirementsProxyManager
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.OfficeRequirementsProxyManagerImpl
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.miniappsdk.data.repositories.OfficeRequestsRepositoryImpl
import com.brilatix.miniappsdk.di.ProxyApiServiceInfoProvider
import com.brilatix.miniappsdk.services.OfficeProxyApiService
import com.brilatix.miniappsdk.services.OfficeRequestsRepository

import dagger.Binds
import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
internal abstract class OfficeRequirementsModule {

    @Binds
    @Singleton
    abstract fun bindOfficeRequirementsProxyManager(repository: OfficeRequirementsProxyManagerImpl): OfficeRequirementsProxyManager

    @Binds
    @Singleton
    abstract fun bindRepository(repository: OfficeRequestsRepositoryImpl): OfficeRequestsRepository

    companion object {
        const val OFFICE_CAPACITY_API_INFO_PROVIDER_DI_NAME = "OfficeRequirementsApiServiceProvider"
        @Singleton
        @Provides
        fun provideApiService(
            context: Context,
            @Named(OFFICE_CAPACITY_API_INFO_PROVIDER_DI_NAME) apiServiceInfoProvider: ProxyApiServiceInfoProvider
        ): OfficeProxyApiService {
            // with(APIServiceFactory) brings makeOkHttpClient, makeLoggingInterceptor and
            // makeMoshi into scope without qualifying each call.
            return with(APIServiceFactory) {
                // The logging interceptor is appended after the provider's own interceptors, and
                // the debug flag is passed to its factory.
                Retrofit.Builder()
                    .baseUrl(apiServiceInfoProvider.baseUrl)
                    .client(
                        makeOkHttpClient(apiServiceInfoProvider.interceptors + makeLoggingInterceptor(apiServiceInfoProvider.isDebug))
                    )
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(NullOrEmptyConverterFactory())
                    .addConverterFactory(MoshiConverterFactory.create(makeMoshi(apiServiceInfoProvider.moshiAdapters)))
                    .build()
                    .create(OfficeProxyApiService::class.java)
            }
        }
    }
}
