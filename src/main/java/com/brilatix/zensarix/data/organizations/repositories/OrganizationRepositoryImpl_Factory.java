/*
 * Creates an OrganizationRepositoryImpl for Dagger, passing it the OrganizationApiService obtained
 * from the stored provider. The get method reads the provider and delegates to the static
 * newInstance, which only calls the constructor, and create wraps a provider in a new factory.
 */
package com.brilatix.zensarix.data.organizations.repositories;

import com.brilatix.zensarix.data.organizations.services.OrganizationApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrganizationRepositoryImpl_Factory implements Factory<OrganizationRepositoryImpl> {
  private final Provider<OrganizationApiService> serviceProvider;

  public OrganizationRepositoryImpl_Factory(Provider<OrganizationApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  /**
   * A fresh repository is built on every call.
   */
  @Override
  public OrganizationRepositoryImpl get() {
    return newInstance(serviceProvider.get());
  }

  public static OrganizationRepositoryImpl_Factory create(
      Provider<OrganizationApiService> serviceProvider) {
    return new OrganizationRepositoryImpl_Factory(serviceProvider);
  }

  public static OrganizationRepositoryImpl newInstance(OrganizationApiService service) {
    return new OrganizationRepositoryImpl(service);
  }
}
