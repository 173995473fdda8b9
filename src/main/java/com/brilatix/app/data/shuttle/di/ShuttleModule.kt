/*
 * Dagger module that wires the shuttle data layer by binding the ShuttleRepository interface to
 * ShuttleRepositoryImpl and building ShuttleApiService. Both are scoped @Singleton, so every
 * injection shares one instance per component that installs the module. The API service comes from
 * its own Retrofit instance. Its OkHttp client runs the app's interceptors, then a logging
 * interceptor. It uses RxJava2 call adapters and two converters: the null-or-empty converter is
 * tried first, then Moshi.
 */
package com.brilatix.app.data.shuttle.di

import android.content.Context
import com.brilatix.R
import com.brilatix.app.data.shuttle.repositories.ShuttleRepositoryImpl
import com.brilatix.app.data.shuttle.services.ShuttleApiService
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.ShuttleRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class ShuttleModule {

    @Binds
    @Singleton
    abstract fun bindRepository(repository: ShuttleRepositoryImpl): ShuttleRepository

    companion object {
        @Provides
        @Singleton
        fun provideApiService(
            context: Context,
            baseUrlInterceptor: BaseUrlInterceptor,
            authHeaderInterceptor: AuthHeaderInterceptor,
            universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
            languageParameterInterceptor: LanguageParameterInterceptor,
        ): ShuttleApiService {

            // Builds a dedicated Retrofit client for shuttle calls, configured separately from
            // other services.
            // Only a starting URL; Retrofit requires one, and BaseUrlInterceptor may rewrite it
            // per request.
            val baseUrl = context.getString(R.string.default_server_base_url)
            // The explicit Interceptor type argument lets four unrelated interceptor classes share
            // one list, which is later concatenated with the logging interceptor.
            val interceptors =
                listOf<Interceptor>(
                    baseUrlInterceptor,
                    authHeaderInterceptor,
                    languageParameterInterceptor,
                    universalHeaderInterceptor,
                )
            // No custom adapters are passed to makeMoshi, so these models rely on the generated
            // JsonAdapter classes Moshi finds for @JsonClass types.
            val adapters = emptyList<Any>()

            // The logging interceptor goes last, after the app's own interceptors
            val okHttpClient =
                APIServiceFactory.makeLoggingInterceptor(false).run {
                    // Inside run, this is the logging interceptor, and interceptors + this builds
                    // a new five-element list rather than changing the original.
                    APIServiceFactory.makeOkHttpClient(interceptors + this)
                }

            // Retrofit asks converter factories in registration order, so
            // NullOrEmptyConverterFactory gets the first chance at each body and Moshi handles
            // whatever it declines.
            val retrofit =
                Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(NullOrEmptyConverterFactory())
                    .addConverterFactory(MoshiConverterFactory.create(APIServiceFactory.makeMoshi(adapters)))
                    .build()

            // Retrofit returns a proxy implementing ShuttleApiService, and the @Singleton scope
            // means the client and proxy are built once.
            return retrofit.create(ShuttleApiService::class.java)
        }
    }
}
