/*
 * Supplies ShuttleRepositoryImpl objects for dependency injection. It holds a provider of
 * ShuttleApiService and, on each get(), resolves the service and passes it to the repository
 * constructor through newInstance.
 */
package com.brilatix.app.data.shuttle.repositories;

import com.brilatix.app.data.shuttle.services.ShuttleApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShuttleRepositoryImpl_Factory implements Factory<ShuttleRepositoryImpl> {
  private final Provider<ShuttleApiService> serviceProvider;

  public ShuttleRepositoryImpl_Factory(Provider<ShuttleApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ShuttleRepositoryImpl get() {
    // The service is requested only at this point. Building this factory therefore never triggers
    // construction of the API service.
    return newInstance(serviceProvider.get());
  }

  public static ShuttleRepositoryImpl_Factory create(Provider<ShuttleApiService> serviceProvider) {
    return new ShuttleRepositoryImpl_Factory(serviceProvider);
  }

  /**
   * Builds the repository from a service the caller already has, bypassing the provider.
   */
  public static ShuttleRepositoryImpl newInstance(ShuttleApiService service) {
    return new ShuttleRepositoryImpl(service);
  }
}
