/*
 * Wires the theme data layer into Dagger: a Retrofit service for theme requests, the theme
 * database and its DAO, and the binding of ThemeRepository to ThemeRepositoryImpl. Every provider
 * and the binding are scoped as singletons, so one HTTP client, one database and one DAO are
 * shared across the component. The DAO is taken from the provided database, so Dagger resolves the
 * database first whenever the DAO is needed.
 */
package com.brilatix.app.data.theme.di

import android.content.Context
import com.brilatix.R
import com.brilatix.app.data.theme.database.ThemeDatabase
import com.brilatix.app.data.theme.database.dao.ThemeDao
import com.brilatix.app.data.theme.repositories.ThemeRepositoryImpl
import com.brilatix.app.data.theme.services.ThemeApiService
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.ThemeRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class ThemeModule {

    companion object {

        @Provides
        @Singleton
        fun provideApiService(
            context: Context,
            baseUrlInterceptor: BaseUrlInterceptor,
            authHeaderInterceptor: AuthHeaderInterceptor,
            universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
            languageParameterInterceptor: LanguageParameterInterceptor,
        ): ThemeApiService {
            // Retrofit needs a base URL at build time, and it is read from a string resource
            // through the injected context.
            val baseUrl = context.getString(R.string.default_server_base_url)
            // This list keeps its order when handed to the client below, and the logging
            // interceptor is appended after all four entries.
            val interceptors = listOf<Interceptor>(
                baseUrlInterceptor,
                authHeaderInterceptor,
                languageParameterInterceptor,
                universalHeaderInterceptor,
            )
            val loggingInterceptor = APIServiceFactory.makeLoggingInterceptor(false)
            // Logging interceptor goes last so it sees the fully prepared request
            val okhttpClient = APIServiceFactory.makeOkHttpClient(
                listOf(*interceptors.toTypedArray(), loggingInterceptor)
            )

            // Retrofit tries converters in the order they are added, so
            // NullOrEmptyConverterFactory sees each body before Moshi does. The RxJava2 call
            // adapter lets the service methods return RxJava 2 types.
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okhttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(APIServiceFactory.makeMoshi(emptyList())))
                .build()
                .create(ThemeApiService::class.java)
        }

        @Provides
        @Singleton
        fun provideDataBase(context: Context): ThemeDatabase {
            // The instance comes from ThemeDatabase's own getInstance, and the singleton scope
            // stops Dagger from calling it more than once per component.
            return ThemeDatabase.getInstance(context)
        }

        @Provides
        @Singleton
        fun provideDao(dataBase: ThemeDatabase): ThemeDao {
            return dataBase.themeDao()
        }

    }

    /**
     * Every request for ThemeRepository resolves to ThemeRepositoryImpl, which Dagger must be able
     * to provide elsewhere in the graph.
     */
    @Singleton
    @Binds
    abstract fun bindRepository(repository: ThemeRepositoryImpl): ThemeRepository
}
