/*
 * Supplies a PaymentsProxyApiService through a Factory. On each get() it resolves a Context and a
 * ProxyApiServiceInfoProvider from its two Providers and delegates construction to the companion's
 * provideApiService. The static overload lets the same call be made with values that are already
 * resolved.
 */
package com.brilatix.miniappsdk.modules.payment.di;

import android.content.Context;

import com.brilatix.miniappsdk.di.ProxyApiServiceInfoProvider;
import com.brilatix.miniappsdk.services.PaymentsProxyApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentMethodModule_Companion_ProvideApiServiceFactory implements Factory<PaymentsProxyApiService> {
  private final Provider<Context> contextProvider;

  private final Provider<ProxyApiServiceInfoProvider> apiServiceInfoProvider;

  public PaymentMethodModule_Companion_ProvideApiServiceFactory(
      Provider<Context> contextProvider,
      Provider<ProxyApiServiceInfoProvider> apiServiceInfoProvider) {
    this.contextProvider = contextProvider;
    this.apiServiceInfoProvider = apiServiceInfoProvider;
  }

  @Override
  public PaymentsProxyApiService get() {
    return provideApiService(contextProvider.get(), apiServiceInfoProvider.get());
  }

  public static PaymentMethodModule_Companion_ProvideApiServiceFactory create(
      Provider<Context> contextProvider,
      Provider<ProxyApiServiceInfoProvider> apiServiceInfoProvider) {
    return new PaymentMethodModule_Companion_ProvideApiServiceFactory(contextProvider, apiServiceInfoProvider);
  }

  public static PaymentsProxyApiService provideApiService(Context context,
      ProxyApiServiceInfoProvider apiServiceInfoProvider) {
    // A null from the companion method fails here with a NullPointerException carrying this
    // message rather than reaching consumers.
    return Preconditions.checkNotNull(PaymentMethodModule.Companion.provideApiService(context, apiServiceInfoProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
