/*
 * Dagger bindings for the order-ahead data layer. The repository interface is bound to its
 * implementation, and a singleton Retrofit API service is built from the settings in
 * OrderAheadApiServiceInfoProvider.
 */
package com.brilatix.orderahead.data.di

import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.orderahead.data.repositories.OrderAheadRepositoryImpl
import com.brilatix.orderahead.data.services.OrderAheadApiService
import com.brilatix.orderahead.services.OrderAheadRepository

import dagger.Binds
import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
internal abstract class OrderAheadModule {

    /**
     * Every request for OrderAheadRepository receives OrderAheadRepositoryImpl, whose own
     * dependencies Dagger must be able to satisfy.
     */
    @Binds
    abstract fun bindRepository(repository: OrderAheadRepositoryImpl): OrderAheadRepository

    companion object {

        @Provides
        @Singleton
        fun provideApiService(apiServiceInfoProvider: OrderAheadApiServiceInfoProvider): OrderAheadApiService {
            val isDebug = apiServiceInfoProvider.isDebug
            val baseUrl = apiServiceInfoProvider.baseUrl
            val loggingInterceptor = APIServiceFactory.makeLoggingInterceptor(isDebug)
            // The provider's interceptors come first in the list, and the logging interceptor is
            // appended at the end.
            val okHttpClient = APIServiceFactory.makeOkHttpClient(
                apiServiceInfoProvider.interceptors + listOf(loggingInterceptor)
            )

            val adapters = apiServiceInfoProvider.moshiAdapters

            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(APIServiceFactory.makeMoshi(adapters)))
                .build()
                .create(OrderAheadApiService::class.java)
        }
    }
}
