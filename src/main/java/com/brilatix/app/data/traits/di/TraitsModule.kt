/*
 * Dagger module that wires the traits data layer. It binds TraitsRepositoryImpl as
 * TraitsRepository, builds a Retrofit client for TraitsApiService, and exposes the Room database
 * and its DAO. Each is a singleton within the component. The database provider also reuses the
 * static instance held by TraitDatabase.
 */
package com.brilatix.app.data.traits.di

import android.content.Context
import com.brilatix.R
import com.brilatix.app.data.traits.database.TraitDatabase
import com.brilatix.app.data.traits.database.dao.TraitDao
import com.brilatix.app.data.traits.repositories.TraitsRepositoryImpl
import com.brilatix.app.data.traits.services.TraitsApiService
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.TraitsRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class TraitsModule {

    /**
     * Lets Dagger supply TraitsRepositoryImpl wherever TraitsRepository is requested, with one
     * instance per component.
     */
    @Singleton
    @Binds
    abstract fun bindRepository(repository: TraitsRepositoryImpl): TraitsRepository

    companion object {

        @Provides
        @Singleton
        fun provideApiService(
                context: Context,
                baseUrlInterceptor: BaseUrlInterceptor,
                authHeaderInterceptor: AuthHeaderInterceptor,
                universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
                languageParameterInterceptor: LanguageParameterInterceptor
        ): TraitsApiService {
            // The string resource is the Retrofit base URL; the base URL interceptor is still
            // placed first in the interceptor list below.
            val baseUrl = context.getString(R.string.default_server_base_url)

            // No custom Moshi adapters are registered, so Moshi uses only what makeMoshi sets up.
            val moshiAdapters = emptyList<Any>()
            val interceptors = listOf<Interceptor>(
                    baseUrlInterceptor,
                    authHeaderInterceptor,
                    languageParameterInterceptor,
                    universalHeaderInterceptor
            )

            val moshi = APIServiceFactory.makeMoshi(moshiAdapters)
            val logging = APIServiceFactory.makeLoggingInterceptor(false)
            // The logging interceptor, made with false passed to the factory, is appended after
            // the four request interceptors.
            val httpClient = APIServiceFactory.makeOkHttpClient(listOf(*interceptors.toTypedArray(), logging))

            return Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(NullOrEmptyConverterFactory())
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .build()
                    .create(TraitsApiService::class.java)
        }

        @Provides
        @Singleton
        fun provideDataBase(context: Context): TraitDatabase = TraitDatabase.getInstance(context)

        @Provides
        @Singleton
        fun provideDao(dataBase: TraitDatabase): TraitDao = dataBase.traitsDao()
    }
}
