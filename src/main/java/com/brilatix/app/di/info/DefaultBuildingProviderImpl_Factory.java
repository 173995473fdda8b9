/*
 * Supplies DefaultBuildingProviderImpl instances to Dagger by pulling a BuildingsPublicRepository
 * from its stored provider and passing it to the constructor.
 */
package com.brilatix.app.di.info;

import com.brilatix.services.BuildingsPublicRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultBuildingProviderImpl_Factory implements Factory<DefaultBuildingProviderImpl> {
  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  public DefaultBuildingProviderImpl_Factory(
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider) {
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
  }

  @Override
  public DefaultBuildingProviderImpl get() {
    // The repository is looked up on every call rather than cached here, so whether successive
    // instances share one repository depends on how that provider is bound; if the provider
    // throws, no instance is built.
    return newInstance(buildingsPublicRepositoryProvider.get());
  }

  public static DefaultBuildingProviderImpl_Factory create(
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider) {
    return new DefaultBuildingProviderImpl_Factory(buildingsPublicRepositoryProvider);
  }

  public static DefaultBuildingProviderImpl newInstance(
      BuildingsPublicRepository buildingsPublicRepository) {
    return new DefaultBuildingProviderImpl(buildingsPublicRepository);
  }
}
