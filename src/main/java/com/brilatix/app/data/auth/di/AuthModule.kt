package com.brilatix.app.data.auth.di

import android.content.Context
import android.content.SharedPreferences
import com.brilatix.R
import com.brilatix.app.data.auth.repositories.AuthRepositoryImpl
import com.brilatix.app.data.auth.services.AuthApiService
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.services.AuthRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class AuthModule {

    /**
     * One AuthRepositoryImpl serves every AuthRepository injection for the whole graph.
     */
    @Binds
    @Singleton
    abstract fun bindRepository(repository: AuthRepositoryImpl): AuthRepository

    companion object {

        /**
         * The auth calls go out before a token exists, so no auth header interceptor is added.
         */
        @Provides
        @Singleton
        fun provideApiService(
            context: Context,
            baseUrlInterceptor: BaseUrlInterceptor,
            universalHeaderInterceptor: HqoUniversalHeaderInterceptor,
            languageParameterInterceptor: LanguageParameterInterceptor
        ): AuthApiService {
            // The base URL is read once, when this singleton is built.
            val baseUrl = context.getString(R.string.default_server_base_url)
            // OkHttp runs application interceptors in list order. The base URL is therefore
            // rewritten before the language parameter and headers are added.
            val interceptors = listOf<Interceptor>(baseUrlInterceptor, languageParameterInterceptor, universalHeaderInterceptor)
            val client = APIServiceFactory.makeOkHttpClient(
                listOf(*interceptors.toTypedArray(), APIServiceFactory.makeLoggingInterceptor(false)))
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(APIServiceFactory.makeMoshi(emptyList())))
                .build()
                .create(AuthApiService::class.java)
        }

        /**
         * The app's one preferences file, named after its package.
         */
        @Provides
        @Singleton
        fun provideSharedPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }
}
