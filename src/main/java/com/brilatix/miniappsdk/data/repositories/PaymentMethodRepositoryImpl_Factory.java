/*
 * Creates PaymentMethodRepositoryImpl objects that wrap a PaymentsProxyApiService. The constructor
 * stores the provider, get() resolves the service when called, and newInstance does the
 * construction.
 */
package com.brilatix.miniappsdk.data.repositories;

import com.brilatix.miniappsdk.services.PaymentsProxyApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentMethodRepositoryImpl_Factory implements Factory<PaymentMethodRepositoryImpl> {
  private final Provider<PaymentsProxyApiService> serviceProvider;

  public PaymentMethodRepositoryImpl_Factory(
      Provider<PaymentsProxyApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PaymentMethodRepositoryImpl get() {
    // The service is requested only here, so creating the factory never touches the service
    // binding. Every call yields a new repository.
    return newInstance(serviceProvider.get());
  }

  public static PaymentMethodRepositoryImpl_Factory create(
      Provider<PaymentsProxyApiService> serviceProvider) {
    return new PaymentMethodRepositoryImpl_Factory(serviceProvider);
  }

  public static PaymentMethodRepositoryImpl newInstance(PaymentsProxyApiService service) {
    return new PaymentMethodRepositoryImpl(service);
  }
}
