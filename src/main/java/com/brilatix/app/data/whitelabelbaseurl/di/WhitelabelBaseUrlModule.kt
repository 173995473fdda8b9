/*
 * Wires the whitelabel base URL feature into Dagger by binding the repository interface to its
 * implementation and building a singleton Retrofit API service. The service takes its base URL
 * from a string resource and uses an OkHttp client with only a logging interceptor. It adapts
 * calls to RxJava2 types and converts bodies with a null-or-empty converter ahead of Moshi.
 */
package com.brilatix.app.data.whitelabelbaseurl.di

import android.content.Context
import com.brilatix.R
import com.brilatix.app.data.whitelabelbaseurl.repositories.WhitelabelBaseUrlRepositoryImpl
import com.brilatix.app.data.whitelabelbaseurl.services.WhitelabelBaseUrlApiService
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.WhitelabelBaseUrlRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class WhitelabelBaseUrlModule {

    @Binds
    @Singleton
    abstract fun bindRepository(
        repository: WhitelabelBaseUrlRepositoryImpl,
    ): WhitelabelBaseUrlRepository

    companion object {
        @Provides
        @Singleton
        fun provideApiService(context: Context): WhitelabelBaseUrlApiService {
            // Retrofit rejects this resource value at build time unless it is a valid URL whose
            // path ends in a slash.
            val baseUrl = context.getString(R.string.whitelabel_runtime_configs_file)

            // The spread empty list contributes no interceptors, so the client carries only the
            // logging interceptor.
            val okHttpClient = APIServiceFactory.makeOkHttpClient(
                listOf(
                    *emptyList<Interceptor>().toTypedArray(),
                    APIServiceFactory.makeLoggingInterceptor(false)
                )
            )

            // Retrofit tries converter factories in the order they are added, so
            // NullOrEmptyConverterFactory is consulted before Moshi.
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(
                    MoshiConverterFactory.create(
                        APIServiceFactory.makeMoshi(
                            emptyList()
                        )
                    )
                )
                .build()
                .create(WhitelabelBaseUrlApiService::class.java)
        }
    }
}
