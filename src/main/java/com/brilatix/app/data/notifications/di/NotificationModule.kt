/*
 * Wires the notifications data layer into Dagger as singletons. NotificationsRepositoryImpl is
 * bound as NotificationsRepository. The REST service is built from a base URL resource and three
 * interceptors. The DAO is taken from the provided NotificationsDatabase, which itself comes from
 * that class's own process-wide instance.
 */
package com.brilatix.app.data.notifications.di

import android.content.Context

import com.brilatix.R
import com.brilatix.app.data.notifications.database.NotificationsDatabase
import com.brilatix.app.data.notifications.database.dao.NotificationDao
import com.brilatix.app.data.notifications.repositories.NotificationsRepositoryImpl
import com.brilatix.app.data.notifications.services.NotificationsApiService
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.services.NotificationsRepository

import dagger.Binds
import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.Interceptor

@Module
abstract class NotificationModule {

    @Singleton
    @Binds
    abstract fun bindRepository(repository: NotificationsRepositoryImpl): NotificationsRepository

    @Module
    companion object {

        @Singleton
        @Provides
        fun provideApiService(
            context: Context,
            baseUrlInterceptor: BaseUrlInterceptor,
            universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
            languageParameterInterceptor: LanguageParameterInterceptor
        ): NotificationsApiService {
            // The base URL is read from string resources each time this provider runs, which
            // happens once because the provider is scoped @Singleton.
            val defaultBaseUrl = context.getString(R.string.default_server_base_url)
            // Interceptors are handed to makeRestService in this order: base URL, then language
            // parameter, then universal header.
            val extraInterceptors: List<Interceptor> = listOf(
                baseUrlInterceptor,
                languageParameterInterceptor,
                universalHeaderInterceptor,
            )
            // isDebug is fixed to false whatever the build type, and no extra adapters are
            // registered.
            return APIServiceFactory
                .makeRestService(
                    isDebug = false,
                    baseUrl = defaultBaseUrl,
                    adapters = emptyList(),
                    interceptors = extraInterceptors
                )
        }

        /**
         * Singleton scoping here sits on top of getInstance's own caching, so both paths return
         * the same database.
         */
        @Singleton
        @Provides
        fun provideDataBase(context: Context): NotificationsDatabase =
            NotificationsDatabase.getInstance(context)

        @Singleton
        @Provides
        fun provideDao(dataBase: NotificationsDatabase): NotificationDao =
            dataBase.notificationsDao()
    }
}
