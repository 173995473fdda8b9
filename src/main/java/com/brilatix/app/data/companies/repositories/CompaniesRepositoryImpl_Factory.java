/*
 * Builds CompaniesRepositoryImpl objects for Dagger. get() pulls a CompaniesApiService from the
 * injected provider and hands it to newInstance, which calls the constructor, so each get() call
 * yields a new repository object.
 */
package com.brilatix.app.data.companies.repositories;

import com.brilatix.app.data.companies.services.CompaniesApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompaniesRepositoryImpl_Factory implements Factory<CompaniesRepositoryImpl> {
  private final Provider<CompaniesApiService> serviceProvider;

  public CompaniesRepositoryImpl_Factory(Provider<CompaniesApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CompaniesRepositoryImpl get() {
    return newInstance(serviceProvider.get());
  }

  public static CompaniesRepositoryImpl_Factory create(
      Provider<CompaniesApiService> serviceProvider) {
    return new CompaniesRepositoryImpl_Factory(serviceProvider);
  }

  /**
   * Also callable directly when the service is already at hand, without going through any
   * provider.
   */
  public static CompaniesRepositoryImpl newInstance(CompaniesApiService service) {
    return new CompaniesRepositoryImpl(service);
  }
}
