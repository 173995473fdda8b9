/*
 * Dagger module that wires the preferences data layer. It builds a singleton Retrofit
 * PreferencesApiService over an OkHttp client with the app's interceptors, provides the Room
 * database and its DAO, and binds PreferencesRepositoryImpl as the PreferencesRepository. The DAO
 * provider depends on the database provider, so both resolve to the single instance from
 * PreferencesDatabase.getInstance.
 */
package com.brilatix.app.data.preferences.di

import android.content.Context

import com.brilatix.R
import com.brilatix.app.data.preferences.database.PreferencesDatabase
import com.brilatix.app.data.preferences.database.dao.PreferencesDao
import com.brilatix.app.data.preferences.repositories.PreferencesRepositoryImpl
import com.brilatix.app.data.preferences.services.PreferencesApiService
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.PreferencesRepository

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
internal abstract class PreferencesModule {
    companion object {
        @Provides
        @Singleton
        fun provideApiService(
            context: Context,
            baseUrlInterceptor: BaseUrlInterceptor,
            universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
            languageParameterInterceptor: LanguageParameterInterceptor,
        ): PreferencesApiService {
            // Retrofit requires a base URL up front, and here it comes from the
            // default_server_base_url string resource.
            val baseUrl = context.getString(R.string.default_server_base_url)
            val interceptors: List<Interceptor> =
                listOf(baseUrlInterceptor, languageParameterInterceptor, universalHeaderInterceptor)
            // The logging interceptor always goes after the given ones
            val client: OkHttpClient = APIServiceFactory.makeOkHttpClient(
                listOf(*interceptors.toTypedArray(), APIServiceFactory.makeLoggingInterceptor(false))
            )
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(APIServiceFactory.makeMoshi(emptyList())))
                .build()
                .create(PreferencesApiService::class.java)
        }

        @Provides
        @Singleton
        fun provideDataBase(context: Context): PreferencesDatabase = PreferencesDatabase.getInstance(context)

        @Provides
        @Singleton
        fun provideDao(dataBase: PreferencesDatabase): PreferencesDao = dataBase.preferencesDao()
    }

    /**
     * Binds lets Dagger inject PreferencesRepositoryImpl wherever PreferencesRepository is
     * requested, with no provider method.
     */
    @Binds
    @Singleton
    abstract fun bindRepository(repository: PreferencesRepositoryImpl): PreferencesRepository
}
