/*
 * Wires the payments data layer for Dagger. It binds PaymentsRepositoryImpl as the
 * PaymentsRepository and builds the Retrofit PaymentsApiService on an OkHttp client that carries
 * the app's interceptors. It also supplies the Room PaymentDatabase and the DAO taken from it.
 * Each of these is @Singleton, so a component holds one API service, one database and one DAO.
 */
package com.brilatix.app.data.payments.di

import android.content.Context

import com.brilatix.R
import com.brilatix.app.data.payments.database.PaymentDatabase
import com.brilatix.app.data.payments.database.dao.PaymentDao
import com.brilatix.app.data.payments.repositories.PaymentsRepositoryImpl
import com.brilatix.app.data.payments.services.PaymentsApiService
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.PaymentsRepository

import dagger.Binds
import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.Interceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class PaymentsModule {
    /**
     * Any injection of PaymentsRepository receives PaymentsRepositoryImpl. Dagger must also be
     * able to construct that class itself.
     */
    @Binds
    @Singleton
    abstract fun bindRepository(repository: PaymentsRepositoryImpl): PaymentsRepository

    companion object {
        @Provides
        @Singleton
        fun provideApiService(
            context: Context,
            baseUrlInterceptor: BaseUrlInterceptor,
            authHeaderInterceptor: AuthHeaderInterceptor,
            universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
            languageParameterInterceptor: LanguageParameterInterceptor
        ): PaymentsApiService {
            // Retrofit.Builder requires a base URL, which is read here from a string resource.
            val baseUrl = context.getString(R.string.default_server_base_url)
            // OkHttp runs application interceptors in list order. The base-URL interceptor
            // therefore acts first, followed by auth, language and the universal header.
            val interceptors =
                listOf<Interceptor>(
                    baseUrlInterceptor,
                    authHeaderInterceptor,
                    languageParameterInterceptor,
                    universalHeaderInterceptor
                )
            val loggingInterceptor = APIServiceFactory.makeLoggingInterceptor(false)
            // The logging interceptor is appended last, so it sees each request after the other
            // interceptors have changed it.
            val okHttpClient = APIServiceFactory.makeOkHttpClient(interceptors + loggingInterceptor)
            val moshi = APIServiceFactory.makeMoshi(emptyList())

            // Retrofit tries converter factories in the order they are registered.
            // NullOrEmptyConverterFactory is therefore consulted before Moshi, and the RxJava2
            // adapter lets service methods return RxJava 2 types.
            return Retrofit
                .Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
                .create(PaymentsApiService::class.java)
        }

        @Provides
        @Singleton
        fun provideDataBase(context: Context): PaymentDatabase = PaymentDatabase.getInstance(context)

        /**
         * The DAO comes from the singleton database, so every injected PaymentDao shares the same
         * Room instance.
         */
        @Provides
        @Singleton
        fun provideDao(dataBase: PaymentDatabase): PaymentDao = dataBase.paymentsDao()
    }
}
