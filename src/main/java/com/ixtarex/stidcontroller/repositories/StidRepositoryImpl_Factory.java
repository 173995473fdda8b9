/*
 * Dagger factory for StidRepositoryImpl whose only dependency is StidApiService. Each get()
 * fetches the service from its provider and makes a new repository.
 */
package com.ixtarex.stidcontroller.repositories;

import com.ixtarex.stidcontroller.services.StidApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StidRepositoryImpl_Factory implements Factory<StidRepositoryImpl> {
  private final Provider<StidApiService> serviceProvider;

  public StidRepositoryImpl_Factory(Provider<StidApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public StidRepositoryImpl get() {
    return newInstance(serviceProvider.get());
  }

  public static StidRepositoryImpl_Factory create(Provider<StidApiService> serviceProvider) {
    return new StidRepositoryImpl_Factory(serviceProvider);
  }

  /**
   * Builds directly from an existing service, bypassing the provider.
   */
  public static StidRepositoryImpl newInstance(StidApiService service) {
    return new StidRepositoryImpl(service);
  }
}
