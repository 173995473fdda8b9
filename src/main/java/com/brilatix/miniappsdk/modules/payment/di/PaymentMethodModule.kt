/*
 * Builds the dependency graph for the payment method screen. The presenter, router and repository
 * interfaces are bound to their concrete classes. A Retrofit proxy service is built from settings
 * given by a named provider in the parent graph. The parent component must supply the Context and
 * that named provider, or Dagger fails to build the graph.
 */
package com.brilatix.miniappsdk.modules.payment.di

import android.content.Context

import com.brilatix.miniappsdk.data.api.APIServiceFactory
import com.brilatix.miniappsdk.data.api.converters.NullOrEmptyConverterFactory
import com.brilatix.miniappsdk.data.repositories.PaymentMethodRepositoryImpl
import com.brilatix.miniappsdk.di.ProxyApiServiceInfoProvider
import com.brilatix.miniappsdk.modules.payment.contract.PaymentMethodContract
import com.brilatix.miniappsdk.modules.payment.presenter.PaymentMethodPresenter
import com.brilatix.miniappsdk.modules.payment.router.PaymentMethodRouter
import com.brilatix.miniappsdk.services.PaymentMethodRepository
import com.brilatix.miniappsdk.services.PaymentsProxyApiService

import dagger.Binds
import dagger.Module
import dagger.Provides

import javax.inject.Named

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
internal abstract class PaymentMethodModule {

    @Binds
    abstract fun bindPresenter(presenter: PaymentMethodPresenter) : PaymentMethodContract.Presenter

    @Binds
    abstract fun bindRouter(router: PaymentMethodRouter) : PaymentMethodContract.Router

    @Binds
    abstract fun bindRepository(repository : PaymentMethodRepositoryImpl): PaymentMethodRepository

    companion object {
        const val PAYMENT_METHOD_API_INFO_PROVIDER_DI_NAME = "PaymentMethodApiServiceProvider"

        @Provides
        fun provideApiService(
            context: Context,
            @Named(PAYMENT_METHOD_API_INFO_PROVIDER_DI_NAME)
            apiServiceInfoProvider: ProxyApiServiceInfoProvider
        ) : PaymentsProxyApiService {
            val debug = apiServiceInfoProvider.isDebug
            val baseUrl = apiServiceInfoProvider.baseUrl
            val adapters =  apiServiceInfoProvider.interceptors
            val moshiAdapter = apiServiceInfoProvider.moshiAdapters
            val loggingInterceptor = APIServiceFactory.makeLoggingInterceptor(debug)
            // The logging interceptor is appended after the provider's interceptors, so it is the
            // last element of the list passed to the client. Its behaviour depends on the debug
            // flag given to the factory.
            val okHttpClient =
                APIServiceFactory.makeOkHttpClient(adapters + loggingInterceptor)

            // Retrofit tries converter factories in the order they are added, so the null-or-empty
            // converter gets the first chance at each body before Moshi, which carries the
            // provider's extra adapters. The RxJava2 call adapter lets service methods return Rx
            // types.
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(NullOrEmptyConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(
                    APIServiceFactory.makeMoshi(moshiAdapter)))
                .build()
                .create(PaymentsProxyApiService::class.java)
        }
    }
}
