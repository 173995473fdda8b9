/*
 * Sets up the Dagger wiring for office capacity data access. The repository interface is bound to
 * its implementation as a singleton. The companion object supplies the Retrofit API service, built
 * from the default server base URL and an OkHttp client. That client carries the auth, base URL,
 * language and universal header interceptors plus a logging interceptor. The service also uses
 * RxJava 2 call adapting and two layered body converters.
 */
package com.brilatix.app.data.officecapacity.di

import android.content.Context
import com.brilatix.R
import com.brilatix.app.data.officecapacity.repositories.OfficeCapacityRepositoryImpl
import com.brilatix.app.data.officecapacity.services.OfficeCapacityApiService
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.OfficeCapacityRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class OfficeCapacityModule {

    /**
     * Because this uses Binds, Dagger obtains OfficeCapacityRepositoryImpl from the graph itself
     * and reuses one instance within the singleton component.
     */
    @Singleton
    @Binds
    abstract fun bindRepository(
        repository: OfficeCapacityRepositoryImpl
    ): OfficeCapacityRepository

    companion object {
        /**
         * This provider is unscoped, so each request for OfficeCapacityApiService builds a new
         * OkHttp client and a new Retrofit instance.
         */
        @Provides
        fun provideApiService(
            context: Context,
            authHeaderInterceptor: AuthHeaderInterceptor,
            baseUrlInterceptor: BaseUrlInterceptor,
            universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
            languageParameterInterceptor: LanguageParameterInterceptor
        ): OfficeCapacityApiService {
            val baseUrl = context.getString(R.string.default_server_base_url)
            // OkHttp runs application interceptors in list order, so the logging interceptor
            // appended last sees the headers and parameters added by the four before it.
            val interceptors = listOf(
                authHeaderInterceptor,
                baseUrlInterceptor,
                languageParameterInterceptor,
                universalHeaderInterceptor
            ) + APIServiceFactory.makeLoggingInterceptor(false)

            val client = APIServiceFactory.makeOkHttpClient(interceptors)

            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(
                    MoshiConverterFactory.create(
                        APIServiceFactory.makeMoshi(emptyList())
                    )
                )
                .build()
                .create(OfficeCapacityApiService::class.java)
        }
    }
}
