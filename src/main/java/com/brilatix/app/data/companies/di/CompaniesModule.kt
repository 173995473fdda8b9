/*
 * Dagger module that binds the companies repository and builds the companies API service, both as
 * singletons. The service gets its own OkHttp client with four interceptors plus logging. It uses
 * a base URL from string resources, an RxJava2 call adapter and two converter factories.
 */
package com.brilatix.app.data.companies.di

import android.content.Context

import com.brilatix.R
import com.brilatix.app.data.companies.repositories.CompaniesRepositoryImpl
import com.brilatix.app.data.companies.services.CompaniesApiService
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.CompaniesRepository

import dagger.Binds
import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
internal abstract class CompaniesModule {

    /**
     * Tells Dagger to supply CompaniesRepositoryImpl wherever CompaniesRepository is requested.
     */
    @Binds
    @Singleton
    abstract fun bindRepository(repository: CompaniesRepositoryImpl) : CompaniesRepository

    companion object {
        @Provides
        @Singleton
        fun provideApiService(
            context: Context,
            authHeaderInterceptor: AuthHeaderInterceptor,
            baseUrlInterceptor: BaseUrlInterceptor,
            universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
            languageParameterInterceptor: LanguageParameterInterceptor,
        ): CompaniesApiService {

            // Read from resources, so it can vary by build resource set without code changes.
            val baseUrl = context.getString(R.string.default_farm_server_base_url)
            // The list is handed to the client factory in this order, and the logging interceptor
            // is appended after it.
            val interceptors = listOf(
                baseUrlInterceptor,
                authHeaderInterceptor,
                languageParameterInterceptor,
                universalHeaderInterceptor,
            )

            val okHttpClient = APIServiceFactory.makeOkHttpClient(
                interceptors + APIServiceFactory.makeLoggingInterceptor(false)
            )

            // Retrofit tries converter factories in the order they are added, so
            // NullOrEmptyConverterFactory gets the first chance at each body before Moshi.
            val retrofit = Retrofit.Builder().baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(
                    MoshiConverterFactory.create(APIServiceFactory.makeMoshi(emptyList()))
                ).build()

            // Builds the implementation of the annotated interface, backed by the client above.
            return retrofit.create(CompaniesApiService::class.java)
        }
    }
}
