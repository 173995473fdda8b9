/*
 * Wires the user info data layer into Dagger: the repository interface is bound to its
 * implementation, and a Retrofit API service, the Room database and its DAO are provided. Each
 * binding is a singleton, so the DAO always comes from the one database instance, and the API
 * service is built once with its own HTTP client.
 */
package com.brilatix.app.data.userinfo.di

import android.content.Context
import com.brilatix.R
import com.brilatix.app.data.shared.entities.ResponseStatusMoshiAdapter
import com.brilatix.app.data.userinfo.database.UserInfoDatabase
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.app.data.userinfo.repositories.UserInfoRepositoryImpl
import com.brilatix.app.data.userinfo.services.UserInfoApiService
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.UserInfoRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class UserInfoModule {
    /**
     * Wherever UserInfoRepository is requested, Dagger supplies UserInfoRepositoryImpl, which it
     * builds through that class's own injection.
     */
    @Binds
    @Singleton
    abstract fun bindRepository(repository: UserInfoRepositoryImpl): UserInfoRepository


    companion object {
        @Provides
        @Singleton
        fun provideApiService(
            context: Context,
            baseUrlInterceptor: BaseUrlInterceptor,
            authHeaderInterceptor: AuthHeaderInterceptor,
            universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
            languageParameterInterceptor: LanguageParameterInterceptor,
        ): UserInfoApiService {
            // The base URL comes from a string resource read with the injected Context.
            val baseUrl = context.getString(R.string.default_server_base_url)
            val interceptors = listOf<Interceptor>(
                baseUrlInterceptor,
                authHeaderInterceptor,
                languageParameterInterceptor,
                universalHeaderInterceptor
            )
            // This adapter is added to the Moshi instance that parses responses.
            val adapterFactories = listOf(ResponseStatusMoshiAdapter())
            val loggingInterceptor = APIServiceFactory.makeLoggingInterceptor(false)
            // The logging interceptor is appended after the four shared interceptors in the
            // client's list.
            val okHttpClient = APIServiceFactory.makeOkHttpClient(
                listOf(*interceptors.toTypedArray(), loggingInterceptor)
            )
            // Retrofit tries converter factories in the order they are added, so
            // NullOrEmptyConverterFactory gets each body before Moshi does. The RxJava2 adapter
            // lets service methods return RxJava2 types.
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(APIServiceFactory.makeMoshi(adapterFactories)))
                .build()
                .create(UserInfoApiService::class.java)
        }

        /**
         * Uses the database's own getInstance rather than building a database here.
         */
        @Provides
        @Singleton
        fun provideDataBase(context: Context): UserInfoDatabase = UserInfoDatabase.getInstance(context)

        @Provides
        @Singleton
        fun provideDao(dataBase: UserInfoDatabase): UserInfoDao = dataBase.userInfoDao()
    }
}
