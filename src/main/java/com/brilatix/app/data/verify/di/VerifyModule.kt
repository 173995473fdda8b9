/*
 * Dagger wiring for user verification that binds the VerifyRepository interface to
 * VerifyRepositoryImpl and builds the Retrofit VerifyApiService that implementation depends on.
 * The service gets its own OkHttp client carrying the app's base URL, auth, language and header
 * interceptors, with RxJava2 call adaptation and Moshi parsing.
 */
package com.brilatix.app.data.verify.di

import android.content.Context

import com.brilatix.R
import com.brilatix.app.data.verify.repositories.VerifyRepositoryImpl
import com.brilatix.app.data.verify.services.VerifyApiService
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.VerifyRepository

import dagger.Binds
import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class VerifyModule {

    /**
     * The repository binding is singleton-scoped, but provideApiService has no scope, so each new
     * injection of VerifyApiService builds a fresh client and Retrofit instance.
     */
    @Binds
    @Singleton
    abstract fun bindRepository(repository: VerifyRepositoryImpl): VerifyRepository

    companion object {
        @Provides
        fun provideApiService(
            context: Context,
            baseUrlInterceptor: BaseUrlInterceptor,
            authHeaderInterceptor: AuthHeaderInterceptor,
            universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
            languageParameterInterceptor: LanguageParameterInterceptor
        ): VerifyApiService {

            val baseUrl = context.getString(R.string.default_server_base_url)
            // OkHttp runs application interceptors in list order, so the base URL step sees each
            // request before the auth, language and header steps do.
            val interceptors = listOf<Interceptor>(
                baseUrlInterceptor,
                authHeaderInterceptor,
                languageParameterInterceptor,
                universalHeaderInterceptor
            )
            val converterFactories = emptyList<Nothing>()
            // The logging interceptor is appended after the others, so it runs once they have
            // changed the request.
            val okHttpClient: OkHttpClient = APIServiceFactory.makeOkHttpClient(interceptors + APIServiceFactory.makeLoggingInterceptor(false))
            val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(APIServiceFactory.makeMoshi(converterFactories)))
                .build()

            return retrofit.create(VerifyApiService::class.java)
        }
    }
}
