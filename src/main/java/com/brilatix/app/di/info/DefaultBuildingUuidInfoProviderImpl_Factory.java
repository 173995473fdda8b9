/*
 * Supplies DefaultBuildingUuidInfoProviderImpl to Dagger, wiring in a BuildingsPublicRepository
 * that is read from the stored provider each time get() runs.
 */
package com.brilatix.app.di.info;

import com.brilatix.services.BuildingsPublicRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultBuildingUuidInfoProviderImpl_Factory implements Factory<DefaultBuildingUuidInfoProviderImpl> {
  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  public DefaultBuildingUuidInfoProviderImpl_Factory(
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider) {
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
  }

  @Override
  public DefaultBuildingUuidInfoProviderImpl get() {
    return newInstance(buildingsPublicRepositoryProvider.get());
  }

  public static DefaultBuildingUuidInfoProviderImpl_Factory create(
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider) {
    // Equivalent to the constructor: nothing is resolved yet, and the provider is only held until
    // get().
    return new DefaultBuildingUuidInfoProviderImpl_Factory(buildingsPublicRepositoryProvider);
  }

  public static DefaultBuildingUuidInfoProviderImpl newInstance(
      BuildingsPublicRepository buildingsPublicRepository) {
    // Skips providers entirely, so code that already holds a repository can build the instance
    // directly; get() goes through here too, so both paths construct it the same way.
    return new DefaultBuildingUuidInfoProviderImpl(buildingsPublicRepository);
  }
}
