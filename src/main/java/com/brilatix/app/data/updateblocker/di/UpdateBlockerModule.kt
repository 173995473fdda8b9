/*
 * Dagger wiring for update blocker data. It binds UpdateBlockerRepositoryImpl as the
 * UpdateBlockerRepository and builds the Retrofit UpdateBlockerApiService once per singleton
 * component. The service points at the default server base URL from string resources. Its OkHttp
 * client carries the base URL, auth, language and universal header interceptors plus a logging
 * interceptor. Responses are adapted to RxJava 2 types and parsed with Moshi.
 */
package com.brilatix.app.data.updateblocker.di

import android.content.Context
import com.brilatix.R
import com.brilatix.app.data.updateblocker.repositories.UpdateBlockerRepositoryImpl
import com.brilatix.app.data.updateblocker.services.UpdateBlockerApiService
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.UpdateBlockerRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class UpdateBlockerModule {
    /**
     * Singleton scope means every injection of UpdateBlockerRepository within the component shares
     * one UpdateBlockerRepositoryImpl instance.
     */
    @Singleton
    @Binds
    abstract fun bindRepository(impl: UpdateBlockerRepositoryImpl): UpdateBlockerRepository

    companion object {
        @Singleton
        @Provides
        fun provideApiService(
            context: Context,
            baseUrlInterceptor: BaseUrlInterceptor,
            authHeaderInterceptor: AuthHeaderInterceptor,
            universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
            languageParameterInterceptor: LanguageParameterInterceptor,
        ): UpdateBlockerApiService {
            val baseUrl = context.getString(R.string.default_server_base_url)
            // OkHttp runs application interceptors in list order, so the language parameter is
            // added before the universal headers.
            val interceptors = listOf<Interceptor>(
                baseUrlInterceptor,
                authHeaderInterceptor,
                languageParameterInterceptor,
                universalHeaderInterceptor
            )
            // The logging interceptor is appended after every interceptor above, so it sees each
            // request as they left it.
            val client = APIServiceFactory.makeOkHttpClient(
                listOf(*interceptors.toTypedArray(), APIServiceFactory.makeLoggingInterceptor(false))
            )

            // Retrofit tries converter factories in the order they were added, so
            // NullOrEmptyConverterFactory gets the first chance at each body before Moshi.
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(APIServiceFactory.makeMoshi(emptyList())))
                .build()
                .create(UpdateBlockerApiService::class.java)
        }
    }
}
