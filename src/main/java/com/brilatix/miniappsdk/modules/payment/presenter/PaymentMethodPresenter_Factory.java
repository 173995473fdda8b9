/*
 * Builds PaymentMethodPresenter instances from three Providers: a Context, a
 * PaymentMethodContract.Router and a PaymentMethodRepository. get() resolves all three and
 * forwards them to newInstance, which calls the presenter constructor directly. create is the
 * static way to wrap the providers into a factory.
 */
package com.brilatix.miniappsdk.modules.payment.presenter;

import android.content.Context;

import com.brilatix.miniappsdk.modules.payment.contract.PaymentMethodContract;
import com.brilatix.miniappsdk.services.PaymentMethodRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentMethodPresenter_Factory implements Factory<PaymentMethodPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<PaymentMethodContract.Router> routerProvider;

  private final Provider<PaymentMethodRepository> paymentsRepositoryProvider;

  public PaymentMethodPresenter_Factory(Provider<Context> contextProvider,
      Provider<PaymentMethodContract.Router> routerProvider,
      Provider<PaymentMethodRepository> paymentsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
  }

  @Override
  public PaymentMethodPresenter get() {
    // The providers are resolved in constructor-argument order on every call. Each get() therefore
    // yields a new presenter unless this factory is wrapped in a scoping provider.
    return newInstance(contextProvider.get(), routerProvider.get(), paymentsRepositoryProvider.get());
  }

  public static PaymentMethodPresenter_Factory create(Provider<Context> contextProvider,
      Provider<PaymentMethodContract.Router> routerProvider,
      Provider<PaymentMethodRepository> paymentsRepositoryProvider) {
    return new PaymentMethodPresenter_Factory(contextProvider, routerProvider, paymentsRepositoryProvider);
  }

  /**
   * Takes values that are already resolved, so a presenter can be built without going through any
   * Provider.
   */
  public static PaymentMethodPresenter newInstance(Context context,
      PaymentMethodContract.Router router, PaymentMethodRepository paymentsRepository) {
    return new PaymentMethodPresenter(context, router, paymentsRepository);
  }
}
