/*
 * Dagger wiring for the MAC data layer. It binds MACRepositoryImpl as the single MACRepository and
 * builds the Retrofit MACApiService that the implementation depends on. The service's client
 * chains the injected base-URL, auth, language and header interceptors, followed by a logging
 * interceptor. Its responses are decoded by a converter chain that tries
 * NullOrEmptyConverterFactory before Moshi. Both bindings are singletons, so every injection point
 * shares one repository and one HTTP client.
 */
package com.brilatix.app.data.macmanager.di

import android.content.Context
import com.brilatix.R
import com.brilatix.app.data.macmanager.repositories.MACRepositoryImpl
import com.brilatix.app.data.macmanager.services.MACApiService
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.MACRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class MACModule {

    @Binds
    @Singleton
    abstract fun bindRepository(repository: MACRepositoryImpl): MACRepository

    companion object {

        @Provides
        @Singleton
        fun provideApiService(
            context: Context,
            baseUrlInterceptor: BaseUrlInterceptor,
            authHeaderInterceptor: AuthHeaderInterceptor,
            universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
            languageParameterInterceptor: LanguageParameterInterceptor
        ): MACApiService {
            // The resource value is only the starting base URL; the base-URL interceptor runs on
            // each request and can change it.
            val baseUrl: String = context.getString(R.string.default_server_base_url)
            // The order of this list is passed on unchanged, so changing it changes the order in
            // which the interceptors are chained.
            val interceptors = listOf<Interceptor>(
                baseUrlInterceptor,
                authHeaderInterceptor,
                languageParameterInterceptor,
                universalHeaderInterceptor,
            )
            val loggingInterceptor = APIServiceFactory.makeLoggingInterceptor(false)
            // The spread builds a new list with the logging interceptor added after the other
            // four.
            val client = APIServiceFactory.makeOkHttpClient(listOf(*interceptors.toTypedArray(), loggingInterceptor))
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(APIServiceFactory.makeMoshi(emptyList())))
                .build()
                .create(MACApiService::class.java)
        }
    }
}
