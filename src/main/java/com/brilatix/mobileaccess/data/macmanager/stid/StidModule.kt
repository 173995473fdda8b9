/*
 * Supplies the Stid repository and its Retrofit API service to Dagger. Requests for the repository
 * interface get its implementation. The API service is built once per component from a
 * host-supplied info provider, which gives the base URL, interceptors and debug flag used for the
 * HTTP client and Retrofit setup.
 */
package com.brilatix.mobileaccess.data.macmanager.stid

import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.ixtarex.stidcontroller.di.StidApiServiceInfoProvider
import com.ixtarex.stidcontroller.repositories.StidRepositoryImpl
import com.ixtarex.stidcontroller.services.StidApiService
import com.ixtarex.stidcontroller.services.StidRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class StidModule {

    @Binds
    abstract fun bindRepository(repository: StidRepositoryImpl): StidRepository

    companion object {
        @Provides
        @Singleton
        fun provideApiService(apiServiceInfoProvider: StidApiServiceInfoProvider): StidApiService = with(APIServiceFactory) {
            // A null base URL from the provider falls back to the fixed default host and port.
            val baseUrl = apiServiceInfoProvider.baseUrl ?: "https://stidmobile-id.com:9092"
            val client = makeOkHttpClient(
                interceptors = apiServiceInfoProvider.interceptors + makeLoggingInterceptor(apiServiceInfoProvider.isDebug)
            )
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(makeMoshi(emptyList())))
                .build()
                .create(StidApiService::class.java)
        }
    }
}
