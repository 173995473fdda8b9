/*
 * Wires the fragment-scoped graph by binding the concrete presenter, router and repository to
 * their interfaces and by building a Retrofit API service. Every binding is @FragmentScope, so one
 * component instance shares one of each. The service is assembled from a base URL string resource,
 * an OkHttp client made by APIServiceFactory, an RxJava2 call adapter and two converter factories.
 */
package com.renviren.di

import android.content.Context
import com.renviren.R
import com.renviren.contract.GenericaContract
import com.renviren.presenter.GenericaPresenter
import com.renviren.repositories.GenericaRepositoryImpl
import com.renviren.router.GenericaRouter
import com.renviren.services.GenericaApiService
import com.renviren.services.GenericaRepository
import com.brilatix.core.di.FragmentScope
import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory

import dagger.Binds
import dagger.Module
import dagger.Provides

import okhttp3.Interceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
internal abstract class GenericaModule {
    @Binds
    @FragmentScope
    abstract fun bindPresenter(presenter: GenericaPresenter): GenericaContract.Presenter

    @Binds
    @FragmentScope
    abstract fun bindRouter(router: GenericaRouter): GenericaContract.Router

    @Binds
    @FragmentScope
    abstract fun bindRepository(repository: GenericaRepositoryImpl): GenericaRepository

    companion object {
        @Provides
        @FragmentScope
        fun provideApiService(context: Context): GenericaApiService {
            return APIServiceFactory.run {
                val adapters = listOf<Any>()
                val interceptors = listOf<Interceptor>()
                val loggingInterceptor = makeLoggingInterceptor(false)
                // With both lists empty, the client receives only the logging interceptor, placed
                // after any custom interceptors.
                val okHttpClient = makeOkHttpClient(
                    listOf(*interceptors.toTypedArray(), loggingInterceptor)
                )
                // Retrofit consults converter factories in the order they are added, so
                // NullOrEmptyConverterFactory is asked about each body type before Moshi, which
                // uses the empty adapter list.
                Retrofit.Builder()
                    .baseUrl(context.getString(R.string.generica_photos_base_url))
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(NullOrEmptyConverterFactory())
                    .addConverterFactory(MoshiConverterFactory.create(makeMoshi(adapters)))
                    .build()
            }
                .create(GenericaApiService::class.java)
        }
    }
}
