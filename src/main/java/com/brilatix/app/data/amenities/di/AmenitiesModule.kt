/*
 * Dagger module for the amenities data layer. It provides the Retrofit API service, the Room
 * database and its DAO as singletons, and binds AmenitiesRepositoryImpl to the AmenitiesRepository
 * interface. The DAO is taken from the provided database, so both share one instance. The API
 * client is built from the injected base URL, auth, language and universal header interceptors
 * plus a logging interceptor.
 */
package com.brilatix.app.data.amenities.di

import android.content.Context
import com.brilatix.R
import com.brilatix.app.data.amenities.database.AmenitiesDatabase
import com.brilatix.app.data.amenities.database.dao.AmenityDao
import com.brilatix.app.data.amenities.repositories.AmenitiesRepositoryImpl
import com.brilatix.app.data.amenities.services.AmenitiesApiService
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.AmenitiesRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class AmenitiesModule {

    companion object {
        @Provides
        @Singleton
        fun provideApiService(
                context: Context,
                baseUrlInterceptor: BaseUrlInterceptor,
                authHeaderInterceptor: AuthHeaderInterceptor,
                universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
                languageParameterInterceptor: LanguageParameterInterceptor
        ): AmenitiesApiService {
            val okHttpClient = APIServiceFactory.makeOkHttpClient(listOf(
                baseUrlInterceptor,
                authHeaderInterceptor,
                languageParameterInterceptor,
                universalHeaderInterceptor,
                APIServiceFactory.makeLoggingInterceptor(false)
            ))

            // The resource URL is only the default base. Retrofit tries converter factories in the
            // order they are added, so NullOrEmptyConverterFactory sees each body before Moshi
            // does.
            val retrofit = Retrofit.Builder()
                .baseUrl(context.getString(R.string.default_server_base_url))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(APIServiceFactory.makeMoshi(emptyList())))
                .build()

            return retrofit.create(AmenitiesApiService::class.java)
        }

        @Provides
        @Singleton
        fun provideDataBase(context: Context): AmenitiesDatabase = AmenitiesDatabase.getInstance(context)

        @Provides
        @Singleton
        fun provideDao(dataBase: AmenitiesDatabase): AmenityDao = dataBase.amenityDao()
    }

    /**
     * Consumers that ask for AmenitiesRepository receive the one AmenitiesRepositoryImpl, created
     * by its injectable constructor.
     */
    @Binds
    @Singleton
    abstract fun bindRepository(repository: AmenitiesRepositoryImpl): AmenitiesRepository
}
