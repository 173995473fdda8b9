/*
 * A Dagger module that wires the SSO data layer. It binds SsoRepositoryImpl as the SsoRepository
 * and builds a single Retrofit SsoApiService. The service uses the app's default server URL, a
 * client carrying the shared interceptors plus logging, RxJava 2 call adapters and Moshi
 * conversion.
 */
package com.brilatix.app.data.sso.di

import android.content.Context
import com.brilatix.R
import com.brilatix.app.data.sso.repositories.SsoRepositoryImpl
import com.brilatix.app.data.sso.services.SsoApiService
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.SsoRepository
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
abstract class SsoModule {

    @Binds
    @Singleton
    abstract fun bindRepository(
        repository: SsoRepositoryImpl
    ): SsoRepository

    /**
     * The provider methods live in the companion so Dagger can call them without an instance of
     * this abstract module.
     */
    companion object {

        @Provides
        @Singleton
        fun provideApiService(
            context: Context,
            baseUrlInterceptor: BaseUrlInterceptor,
            authHeaderInterceptor: AuthHeaderInterceptor,
            universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
            languageParameterInterceptor: LanguageParameterInterceptor
        ): SsoApiService {
            // Retrofit requires a base URL at build time, and it comes from the
            // default_server_base_url string resource.
            val baseUrl = context.getString(R.string.default_server_base_url)

            // The client factory receives the interceptors in this list order, and the logging
            // interceptor is appended after all four.
            val interceptors = listOf<Interceptor>(
                baseUrlInterceptor,
                authHeaderInterceptor,
                languageParameterInterceptor,
                universalHeaderInterceptor
            )

            val okHttpClient: OkHttpClient = APIServiceFactory.makeOkHttpClient(
                interceptors = interceptors + APIServiceFactory.makeLoggingInterceptor(false)
            )

            // Retrofit asks converter factories in the order they were added, so
            // NullOrEmptyConverterFactory sees each body before the Moshi converter does. No extra
            // adapters are passed to makeMoshi, but Moshi still locates @JsonClass-generated
            // adapters such as OIDCProviderJsonAdapter by itself.
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(
                    MoshiConverterFactory.create(
                        APIServiceFactory.makeMoshi(emptyList())
                    )
                )
                .build()
                .create(SsoApiService::class.java)
        }
    }
}
