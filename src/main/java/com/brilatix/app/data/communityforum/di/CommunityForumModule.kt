/*
 * Dagger module that binds the CommunityForumRepository interface to CommunityForumRepositoryImpl
 * and builds the Retrofit CommunityForumApiService, both as singletons. The service uses a base
 * URL from a string resource, which is why Context is injected. Its OkHttp client carries the
 * auth, base URL, language and universal header interceptors plus a logging interceptor. Responses
 * pass through a null-or-empty converter placed ahead of Moshi.
 */
package com.brilatix.app.data.communityforum.di

import android.content.Context

import com.brilatix.R
import com.brilatix.app.data.communityforum.repositories.CommunityForumRepositoryImpl
import com.brilatix.app.data.communityforum.services.CommunityForumApiService
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.CommunityForumRepository

import dagger.Binds
import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class CommunityForumModule {

    @Binds @Singleton
    abstract fun bindRepository(repository: CommunityForumRepositoryImpl): CommunityForumRepository

    companion object {

        @Provides @Singleton
        fun provideApiService(
            context: Context,
            authHeaderInterceptor: AuthHeaderInterceptor,
            baseUrlInterceptor: BaseUrlInterceptor,
            universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
            languageParameterInterceptor: LanguageParameterInterceptor
        ): CommunityForumApiService {

            val baseUrl = context.getString(R.string.default_farm_server_base_url)

            // This order is passed on unchanged, with the logging interceptor appended after it as
            // the last entry.
            val interceptors = listOf(
                authHeaderInterceptor,
                baseUrlInterceptor,
                languageParameterInterceptor,
                universalHeaderInterceptor,
            )

            val logInterceptor = APIServiceFactory.makeLoggingInterceptor(false)

            val client = APIServiceFactory.makeOkHttpClient(interceptors + logInterceptor)

            // No custom adapters are passed in, so generated adapters such as the ones for the
            // forum entities must be found by Moshi itself.
            val moshi = APIServiceFactory.makeMoshi(emptyList())

            // Retrofit asks converter factories in the order they are added, so
            // NullOrEmptyConverterFactory gets the first chance at each body before Moshi.
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()

            return retrofit.create(CommunityForumApiService::class.java)
        }
    }
}
