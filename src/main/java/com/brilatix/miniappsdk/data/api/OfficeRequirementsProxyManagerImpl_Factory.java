/*
 * Supplies OfficeRequirementsProxyManagerImpl instances. Each get() call resolves one
 * OfficeRequestsRepository from its provider and passes it to newInstance.
 */
package com.brilatix.miniappsdk.data.api;

import com.brilatix.miniappsdk.services.OfficeRequestsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OfficeRequirementsProxyManagerImpl_Factory implements Factory<OfficeRequirementsProxyManagerImpl> {
  private final Provider<OfficeRequestsRepository> repositoryProvider;

  public OfficeRequirementsProxyManagerImpl_Factory(
      Provider<OfficeRequestsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public OfficeRequirementsProxyManagerImpl get() {
    // Each call constructs a new manager. Only the repository it receives may be shared, depending
    // on how the repository provider is bound.
    return newInstance(repositoryProvider.get());
  }

  public static OfficeRequirementsProxyManagerImpl_Factory create(
      Provider<OfficeRequestsRepository> repositoryProvider) {
    return new OfficeRequirementsProxyManagerImpl_Factory(repositoryProvider);
  }

  public static OfficeRequirementsProxyManagerImpl newInstance(
      OfficeRequestsRepository repository) {
    return new OfficeRequirementsProxyManagerImpl(repository);
  }
}
