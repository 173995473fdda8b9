/*
 * Builds AddPaymentPresenter objects from a router provider and a payments repository provider.
 * The constructor and create() only store the providers. Each get() then asks both providers for a
 * value and passes them to newInstance(), so every call yields a new presenter.
 */
package com.brilatix.modules.addpayment.presenter;

import com.brilatix.modules.addpayment.contract.AddPaymentContract;
import com.brilatix.services.PaymentsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddPaymentPresenter_Factory implements Factory<AddPaymentPresenter> {
  private final Provider<AddPaymentContract.Router> routerProvider;

  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  public AddPaymentPresenter_Factory(
      Provider<AddPaymentContract.Router> routerProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider) {
    this.routerProvider = routerProvider;
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
  }

  @Override
  public AddPaymentPresenter get() {
    // The providers are asked only here, at each call, not when the factory is built, so whether
    // two presenters share a router or repository depends on how those providers are scoped.
    return newInstance(routerProvider.get(), paymentsRepositoryProvider.get());
  }

  public static AddPaymentPresenter_Factory create(
      Provider<AddPaymentContract.Router> routerProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider) {
    return new AddPaymentPresenter_Factory(routerProvider, paymentsRepositoryProvider);
  }

  public static AddPaymentPresenter newInstance(AddPaymentContract.Router router,
      PaymentsRepository paymentsRepository) {
    return new AddPaymentPresenter(router, paymentsRepository);
  }
}
