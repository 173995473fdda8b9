/*
 * Wires the forgot-password data layer into Dagger. The repository interface resolves to
 * ForgotPasswordRepositoryImpl as a singleton. The API service is built as a Retrofit client over
 * an OkHttp client that carries the app's interceptors.
 */
package com.brilatix.app.data.forgotpassword.di

import android.content.Context
import com.brilatix.R
import com.brilatix.app.data.forgotpassword.repositories.ForgotPasswordRepositoryImpl
import com.brilatix.app.data.forgotpassword.services.ForgotPasswordApiService
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.ForgotPasswordRepository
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
abstract class ForgotPasswordModule {

    @Binds
    @Singleton
    abstract fun bindRepository(repository: ForgotPasswordRepositoryImpl): ForgotPasswordRepository

    companion object {
        /**
         * This method is unscoped, so each injection builds a new OkHttp client and Retrofit
         * instance. The base URL comes from a string resource.
         */
        @Provides
        fun provideApiService(context: Context,
                              baseUrlInterceptor: BaseUrlInterceptor,
                              universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
                              languageParameterInterceptor: LanguageParameterInterceptor):
                ForgotPasswordApiService {
            val baseUrl = context.getString(R.string.default_server_base_url)
            val interceptors = listOf<Interceptor>(baseUrlInterceptor, languageParameterInterceptor, universalHeaderInterceptor)
            // The logging interceptor always goes last, after the given interceptors
            val loggingInterceptor = APIServiceFactory.makeLoggingInterceptor(false)
            val client: OkHttpClient = APIServiceFactory.makeOkHttpClient(
                listOf(*interceptors.toTypedArray(), loggingInterceptor))
            // RxJava2CallAdapterFactory lets service methods return RxJava 2 types such as Single.
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(APIServiceFactory.makeMoshi(emptyList())))
                .build()
                .create(ForgotPasswordApiService::class.java)
        }
    }
}
