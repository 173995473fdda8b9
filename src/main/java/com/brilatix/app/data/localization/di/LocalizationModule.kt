/*
 * Wires the localization feature for Dagger. The repository and strings-provider implementations
 * are bound to their interfaces, and the companion supplies the Retrofit API service, the Room
 * database and its DAO. Every binding here is a singleton, so all injected users share one
 * database, one DAO and one HTTP client.
 */
package com.brilatix.app.data.localization.di

import android.content.Context
import com.brilatix.R
import com.brilatix.app.data.localization.adapters.LocalizationAdapter
import com.brilatix.app.data.localization.database.LocalizationDatabase
import com.brilatix.app.data.localization.database.dao.LocalizationDao
import com.brilatix.app.data.localization.provider.LocalizedStringsProviderImpl
import com.brilatix.app.data.localization.repositories.LocalizationRepositoryImpl
import com.brilatix.app.data.localization.services.LocalizationApiService
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.LocalizationRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class LocalizationModule {

    @Singleton
    @Binds
    abstract fun bindLocalizationRepository(repository: LocalizationRepositoryImpl): LocalizationRepository

    @Singleton
    @Binds
    abstract fun bindLocalizedStringsProvider(provider: LocalizedStringsProviderImpl): LocalizedStringsProvider

    companion object {
        @Provides
        @Singleton
        fun provideApiService(context: Context): LocalizationApiService {
            // The base URL comes from a string resource; Retrofit rejects a base URL whose path
            // does not end in a slash.
            val url = context.getString(R.string.localization_url)
            val adapters = listOf(LocalizationAdapter())
            // The client gets no interceptors besides logging, which is appended last.
            val interceptors = listOf<Interceptor>()
            val logging: Interceptor = APIServiceFactory.makeLoggingInterceptor(false)
            val okHttpClient = APIServiceFactory.makeOkHttpClient(interceptors + logging)
            val moshi = APIServiceFactory.makeMoshi(adapters)
            return Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build().create(LocalizationApiService::class.java)
        }

        @Provides
        @Singleton
        fun provideDataBase(context: Context): LocalizationDatabase {
            // Delegates to getInstance, so this binding and any direct callers of it share the
            // same database object.
            return LocalizationDatabase.getInstance(context)
        }

        @Provides
        @Singleton
        fun provideDao(dataBase: LocalizationDatabase): LocalizationDao {
            return dataBase.localizationDao()
        }
    }
}
