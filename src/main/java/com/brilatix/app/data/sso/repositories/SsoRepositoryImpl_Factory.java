/*
 * Supplies SsoRepositoryImpl objects for dependency injection. It holds a provider of
 * SsoApiService and, on each get(), resolves the service and passes it to the repository
 * constructor through newInstance.
 */
package com.brilatix.app.data.sso.repositories;

import com.brilatix.app.data.sso.services.SsoApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SsoRepositoryImpl_Factory implements Factory<SsoRepositoryImpl> {
  private final Provider<SsoApiService> serviceProvider;

  public SsoRepositoryImpl_Factory(Provider<SsoApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SsoRepositoryImpl get() {
    // The service is resolved only when a repository is requested, not when the factory is built.
    return newInstance(serviceProvider.get());
  }

  public static SsoRepositoryImpl_Factory create(Provider<SsoApiService> serviceProvider) {
    return new SsoRepositoryImpl_Factory(serviceProvider);
  }

  /**
   * Creates the repository from a service the caller already holds, skipping the provider.
   */
  public static SsoRepositoryImpl newInstance(SsoApiService service) {
    return new SsoRepositoryImpl(service);
  }
}
