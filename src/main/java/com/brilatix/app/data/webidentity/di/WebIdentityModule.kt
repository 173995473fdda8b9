/*
 * Wires the web identity layer for Dagger by binding the repository interface to
 * WebIdentityRepositoryImpl and building the API service once as a Retrofit proxy. The service's
 * client gets the base URL, auth, language and universal header interceptors, followed by a
 * logging interceptor. Responses are decoded by a null-or-empty converter ahead of a Moshi
 * converter that includes ResponseStatusMoshiAdapter.
 */
package com.brilatix.app.data.webidentity.di

import android.content.Context
import com.brilatix.R
import com.brilatix.app.data.shared.entities.ResponseStatusMoshiAdapter
import com.brilatix.app.data.webidentity.repositories.WebIdentityRepositoryImpl
import com.brilatix.app.data.webidentity.services.WebIdentityApiService
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.WebIdentityRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class WebIdentityModule {

    @Binds
    @Singleton
    abstract fun bindRepository(repository: WebIdentityRepositoryImpl): WebIdentityRepository

    companion object {
        /**
         * The provider lives in the companion so that Dagger can call it without a module
         * instance; the built service is kept for the component's lifetime.
         */
        @Provides
        @Singleton
        fun provideApiService(
            context: Context,
            baseUrlInterceptor: BaseUrlInterceptor,
            authHeaderInterceptor: AuthHeaderInterceptor,
            universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
            languageParameterInterceptor: LanguageParameterInterceptor
        ): WebIdentityApiService {
            // The base URL comes from a string resource, which is why a Context is injected.
            val baseUrl = context.getString(R.string.default_server_base_url)
            val apiServiceInterceptors = listOf<Interceptor>(
                baseUrlInterceptor,
                authHeaderInterceptor,
                languageParameterInterceptor,
                universalHeaderInterceptor
            )
            val moshiAdapters = listOf(ResponseStatusMoshiAdapter())
            val loggingInterceptor = APIServiceFactory.makeLoggingInterceptor(false)
            // The logging interceptor always runs after the service interceptors
            val client = APIServiceFactory.makeOkHttpClient(
                listOf(*apiServiceInterceptors.toTypedArray(), loggingInterceptor)
            )
            // Retrofit asks converter factories in the order they were added, so
            // NullOrEmptyConverterFactory gets each body before Moshi does.
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(APIServiceFactory.makeMoshi(moshiAdapters)))
                .build()
                .create(WebIdentityApiService::class.java)
        }
    }
}
