/*
 * Creates FarmsRepositoryImpl for Dagger. get() resolves the FarmsApiService provider and passes
 * the service to newInstance, which constructs a new repository on every call. create() only wraps
 * the provider without resolving it.
 */
package com.brilatix.app.data.farms.repositories;

import com.brilatix.app.data.farms.services.FarmsApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FarmsRepositoryImpl_Factory implements Factory<FarmsRepositoryImpl> {
  private final Provider<FarmsApiService> serviceProvider;

  public FarmsRepositoryImpl_Factory(Provider<FarmsApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public FarmsRepositoryImpl get() {
    return newInstance(serviceProvider.get());
  }

  public static FarmsRepositoryImpl_Factory create(Provider<FarmsApiService> serviceProvider) {
    return new FarmsRepositoryImpl_Factory(serviceProvider);
  }

  public static FarmsRepositoryImpl newInstance(FarmsApiService service) {
    return new FarmsRepositoryImpl(service);
  }
}
