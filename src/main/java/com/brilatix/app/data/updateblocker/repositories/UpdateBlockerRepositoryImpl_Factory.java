/*
 * Builds UpdateBlockerRepositoryImpl objects for Dagger from a single UpdateBlockerApiService
 * provider. create and the constructor store the provider, and each get resolves it and passes the
 * service to newInstance, which calls the repository constructor.
 */
package com.brilatix.app.data.updateblocker.repositories;

import com.brilatix.app.data.updateblocker.services.UpdateBlockerApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateBlockerRepositoryImpl_Factory implements Factory<UpdateBlockerRepositoryImpl> {
  private final Provider<UpdateBlockerApiService> serviceProvider;

  public UpdateBlockerRepositoryImpl_Factory(Provider<UpdateBlockerApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public UpdateBlockerRepositoryImpl get() {
    // Nothing is cached here, so every get returns a new repository.
    return newInstance(serviceProvider.get());
  }

  public static UpdateBlockerRepositoryImpl_Factory create(
      Provider<UpdateBlockerApiService> serviceProvider) {
    return new UpdateBlockerRepositoryImpl_Factory(serviceProvider);
  }

  public static UpdateBlockerRepositoryImpl newInstance(UpdateBlockerApiService service) {
    return new UpdateBlockerRepositoryImpl(service);
  }
}
