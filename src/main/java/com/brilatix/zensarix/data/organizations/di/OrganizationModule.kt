/*
 * Wires the organization data layer into Dagger: the repository interface resolves to
 * OrganizationRepositoryImpl, and the API service is built once from the values an
 * OrganizationApiServiceInfoProvider supplies. Retrofit gets an OkHttp client that carries the
 * provider's interceptors plus a logging interceptor that depends on the debug flag, RxJava2 call
 * adapters and a two-stage converter chain.
 */
package com.brilatix.zensarix.data.organizations.di

import com.brilatix.zensarix.data.organizations.repositories.OrganizationRepositoryImpl
import com.brilatix.zensarix.data.organizations.services.OrganizationApiService
import com.brilatix.zensarix.services.OrganizationRepository
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class OrganizationModule {

    @Binds
    @Singleton
    abstract fun bindRepository(repository: OrganizationRepositoryImpl): OrganizationRepository

    companion object {

        @Provides
        @Singleton
        fun provideApiService(apiServiceInfoProvider: OrganizationApiServiceInfoProvider): OrganizationApiService {
            val isDebugMode = apiServiceInfoProvider.isDebug
            val baseUrl = apiServiceInfoProvider.baseUrl
            val interceptors = apiServiceInfoProvider.interceptors.toList()
            val moshiAdapters = apiServiceInfoProvider.moshiAdapters
            val loggingInterceptor = APIServiceFactory.makeLoggingInterceptor(isDebugMode)
            // Converter factories are consulted in the order they are added, so
            // NullOrEmptyConverterFactory gets the first chance at every body before Moshi;
            // baseUrl must end in a slash or Retrofit rejects it.
            return Retrofit.Builder().baseUrl(baseUrl)
                    .client(APIServiceFactory.makeOkHttpClient(interceptors + loggingInterceptor))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(NullOrEmptyConverterFactory())
                    .addConverterFactory(MoshiConverterFactory.create(APIServiceFactory.makeMoshi(moshiAdapters)))
                    .build()
                    .create(OrganizationApiService::class.java)
        }

    }
}
