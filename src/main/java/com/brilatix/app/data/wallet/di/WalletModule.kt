/*
 * Dagger module that wires the wallet data layer. It binds the implementation to the
 * WalletRepository interface and provides the API service, database and DAO, each scoped as a
 * singleton. The API service is built from a base URL held in a string resource, an OkHttp client
 * that carries the injected interceptors, RxJava2 call adapting and two body converters. The DAO
 * is taken from the provided database, so both come from the same instance within a component.
 */
package com.brilatix.app.data.wallet.di

import android.content.Context
import com.brilatix.R
import com.brilatix.app.data.wallet.database.WalletDatabase
import com.brilatix.app.data.wallet.database.dao.WalletDao
import com.brilatix.app.data.wallet.repositories.WalletRepositoryImpl
import com.brilatix.app.data.wallet.services.WalletApiService
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.WalletRepository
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
abstract class WalletModule {

    /**
     * Dagger supplies WalletRepositoryImpl wherever WalletRepository is requested, as one instance
     * per singleton component.
     */
    @Binds
    @Singleton
    abstract fun bindRepository(repository: WalletRepositoryImpl): WalletRepository

    /**
     * The provider methods live in the companion object because the module is abstract and cannot
     * be instantiated.
     */
    companion object {
        @Provides
        @Singleton
        fun provideApiService(
            context: Context,
            baseUrlInterceptor: BaseUrlInterceptor,
            authHeaderInterceptor: AuthHeaderInterceptor,
            universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
            languageParameterInterceptor: LanguageParameterInterceptor
        ): WalletApiService {
            // Retrofit.Builder.baseUrl throws if the path of this resource value does not end with
            // a slash.
            val baseUrl = context.getString(R.string.default_server_base_url)
            val interceptors = listOf<Interceptor>(
                baseUrlInterceptor,
                authHeaderInterceptor,
                languageParameterInterceptor,
                universalHeaderInterceptor
            )
            // Logging interceptor is always added last, with logging disabled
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
                .create(WalletApiService::class.java)
        }

        @Provides
        @Singleton
        fun provideDataBase(context: Context): WalletDatabase {
            return WalletDatabase.getInstance(context)
        }

        @Provides
        @Singleton
        fun provideDao(
            dataBase: WalletDatabase
        ): WalletDao {
            // This depends on the singleton database, so the DAO belongs to the same database
            // instance that is injected elsewhere in the component.
            return dataBase.walletDao()
        }
    }
}
