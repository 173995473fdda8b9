/*
 * Dagger module that builds a singleton MiniAppProxyService from settings supplied by a named
 * ProxyApiServiceInfoProvider. It also binds the manager and repository interfaces to their
 * implementations as singletons. The provider method assembles the interceptors and gets an OkHttp
 * client and a Moshi instance from APIServiceFactory. It then registers the RxJava2 call adapter
 * and the converters before creating the service.
 */
package com.brilatix.miniappsdk.di

import android.content.Context
import com.brilatix.miniappsdk.MiniAppProxyManager
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.MiniAppProxyManagerImpl
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.miniappsdk.data.api.interceptors.ResponseStatusHeaderInterceptor
import com.brilatix.miniappsdk.repository.MiniAppProxyRepository
import com.brilatix.miniappsdk.repository.MiniAppProxyRepositoryImpl
import com.brilatix.miniappsdk.services.MiniAppProxyService
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
internal abstract class MiniAppProxyModule {

    companion object {
        /**
         * The host graph must bind its ProxyApiServiceInfoProvider under this qualifier, because
         * provideApiService resolves it only by this name.
         */
        const val PROXY_API_INFO_PROVIDER_DI_NAME = "ProxyApiServiceProvider"

        @Provides
        @Singleton
        fun provideApiService(
            context: Context,
            @Named(PROXY_API_INFO_PROVIDER_DI_NAME) apiServiceInfoProvider: ProxyApiServiceInfoProvider
        ): MiniAppProxyService {
            val isDeveloperMode: Boolean = apiServiceInfoProvider.isDebug
            val baseUrl: String = apiServiceInfoProvider.baseUrl
            // ResponseStatusHeaderInterceptor always comes first, ahead of the caller's
            // interceptors, which keep their given order.
            val interceptors: List<Interceptor> = listOf(
                ResponseStatusHeaderInterceptor()
            ) + apiServiceInfoProvider.interceptors
            val adapters: List<Any> = apiServiceInfoProvider.moshiAdapters
            val interceptor: Interceptor =
                APIServiceFactory.makeLoggingInterceptor(isDeveloperMode)
            // The logging interceptor is appended after every other interceptor, and the isDebug
            // flag is passed on to shape it.
            val interceptorsWithLogging: List<Interceptor> = interceptors + interceptor
            val okHttpClient: OkHttpClient =
                APIServiceFactory.makeOkHttpClient(interceptorsWithLogging)

            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(APIServiceFactory.makeMoshi(adapters)))
                .build()
                .create(MiniAppProxyService::class.java)
        }
    }

    @Binds
    @Singleton
    abstract fun bindProxyManager(proxyManager: MiniAppProxyManagerImpl): MiniAppProxyManager

    @Binds
    @Singleton
    abstract fun bindRepository(repository: MiniAppProxyRepositoryImpl): MiniAppProxyRepository
}
