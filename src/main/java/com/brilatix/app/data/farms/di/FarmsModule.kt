/*
 * Dagger module that wires the farms data layer. It binds FarmsRepositoryImpl as the
 * FarmsRepository and provides a FarmsApiService built with Retrofit. The service uses a base URL
 * read from string resources and an OkHttp client with auth, language and header interceptors plus
 * logging. It also uses RxJava2 call adapters and Moshi conversion, and both bindings are
 * singletons.
 */
package com.brilatix.app.data.farms.di

import android.content.Context
import com.brilatix.R
import com.brilatix.app.data.farms.repositories.FarmsRepositoryImpl
import com.brilatix.app.data.farms.services.FarmsApiService
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.FarmsRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class FarmsModule {

    /**
     * Any injection of FarmsRepository receives FarmsRepositoryImpl, with one instance per
     * singleton-scoped component.
     */
    @Binds
    @Singleton
    abstract fun bindRepository(repository: FarmsRepositoryImpl): FarmsRepository

    companion object {
        /**
         * Provides the retrofit-created FarmsApiService.
         */
        @Provides
        @Singleton
        fun provideApiService(
            context: Context,
            authHeaderInterceptor: AuthHeaderInterceptor,
            universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
            languageParameterInterceptor: LanguageParameterInterceptor
        ): FarmsApiService {
            // run gives the builder chain direct access to APIServiceFactory's makeOkHttpClient,
            // makeLoggingInterceptor and makeMoshi.
            return APIServiceFactory.run {
                // Retrofit asks converter factories in the order they were added, so
                // NullOrEmptyConverterFactory sees each body before Moshi. Moving it after the
                // Moshi factory would let Moshi claim every type first.
                Retrofit.Builder()
                    .baseUrl(context.getString(R.string.default_farm_server_base_url))
                    .client(
                        makeOkHttpClient(
                            listOf(
                                authHeaderInterceptor,
                                languageParameterInterceptor,
                                universalHeaderInterceptor,
                                makeLoggingInterceptor(false)
                            )
                        )
                    )
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(NullOrEmptyConverterFactory())
                    .addConverterFactory(MoshiConverterFactory.create(makeMoshi(emptyList())))
                    .build()
                    .create(FarmsApiService::class.java)
            }
        }
    }
}
