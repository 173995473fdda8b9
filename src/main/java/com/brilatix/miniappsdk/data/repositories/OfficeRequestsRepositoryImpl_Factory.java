/*
 * Creates OfficeRequestsRepositoryImpl objects around an OfficeProxyApiService taken from a
 * provider. get() resolves the service and delegates to newInstance, which can also be called
 * directly with a service already in hand.
 */
package com.brilatix.miniappsdk.data.repositories;

import com.brilatix.miniappsdk.services.OfficeProxyApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OfficeRequestsRepositoryImpl_Factory implements Factory<OfficeRequestsRepositoryImpl> {
  private final Provider<OfficeProxyApiService> serviceProvider;

  public OfficeRequestsRepositoryImpl_Factory(Provider<OfficeProxyApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public OfficeRequestsRepositoryImpl get() {
    // A new repository is built on every call, and the factory keeps no cache of its own.
    return newInstance(serviceProvider.get());
  }

  public static OfficeRequestsRepositoryImpl_Factory create(
      Provider<OfficeProxyApiService> serviceProvider) {
    return new OfficeRequestsRepositoryImpl_Factory(serviceProvider);
  }

  public static OfficeRequestsRepositoryImpl newInstance(OfficeProxyApiService service) {
    return new OfficeRequestsRepositoryImpl(service);
  }
}
