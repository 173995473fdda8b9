/*
 * Dagger wiring for event tracking. It binds TrackRepositoryImpl as the app-wide TrackRepository
 * and builds the singleton Retrofit TrackApiService that the repository calls. Requests go through
 * an OkHttp client carrying the base-URL, auth, language and universal-header interceptors plus a
 * logging interceptor. Responses are decoded by NullOrEmptyConverterFactory before Moshi is tried.
 */
package com.brilatix.app.data.track.di

import android.content.Context

import com.brilatix.R
import com.brilatix.app.data.track.repositories.TrackRepositoryImpl
import com.brilatix.app.data.track.services.TrackApiService
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.TrackRepository

import dagger.Binds
import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class TrackModule {

    @Binds
    @Singleton
    abstract fun bindRepository(repository: TrackRepositoryImpl): TrackRepository

    companion object {

        @Provides
        @Singleton
        fun provideApiService(
            context: Context,
            baseUrlInterceptor: BaseUrlInterceptor,
            authHeaderInterceptor: AuthHeaderInterceptor,
            universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
            languageParameterInterceptor: LanguageParameterInterceptor
        ): TrackApiService {
            // Retrofit's builder refuses to build without a base URL, so a resource value is
            // supplied here. A URL with path segments must end in "/" or baseUrl throws.
            val baseUrl = context.getString(R.string.default_server_base_url)
            return Retrofit
                .Builder()
                .baseUrl(baseUrl)
                .client(
                    APIServiceFactory.makeOkHttpClient(
                        listOf(
                            baseUrlInterceptor,
                            authHeaderInterceptor,
                            languageParameterInterceptor,
                            universalHeaderInterceptor,
                            APIServiceFactory.makeLoggingInterceptor(false)
                        )
                    )
                )
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(
                    MoshiConverterFactory.create(APIServiceFactory.makeMoshi(emptyList()))
                )
                .build()
                .create(TrackApiService::class.java)
        }
    }
}
