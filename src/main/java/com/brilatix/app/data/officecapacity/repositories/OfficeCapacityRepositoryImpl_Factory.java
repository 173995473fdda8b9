/*
 * Creates OfficeCapacityRepositoryImpl instances. get() resolves the office capacity API service
 * from its provider and passes it to the repository's constructor through newInstance, and
 * create() wraps the provider. No null check is needed, because a constructor result is never
 * null.
 */
package com.brilatix.app.data.officecapacity.repositories;

import com.brilatix.app.data.officecapacity.services.OfficeCapacityApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OfficeCapacityRepositoryImpl_Factory implements Factory<OfficeCapacityRepositoryImpl> {
  private final Provider<OfficeCapacityApiService> apiServiceProvider;

  public OfficeCapacityRepositoryImpl_Factory(
      Provider<OfficeCapacityApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public OfficeCapacityRepositoryImpl get() {
    // A new repository is built on every call; the service instance it receives depends on how the
    // provider is scoped.
    return newInstance(apiServiceProvider.get());
  }

  public static OfficeCapacityRepositoryImpl_Factory create(
      Provider<OfficeCapacityApiService> apiServiceProvider) {
    return new OfficeCapacityRepositoryImpl_Factory(apiServiceProvider);
  }

  public static OfficeCapacityRepositoryImpl newInstance(OfficeCapacityApiService apiService) {
    return new OfficeCapacityRepositoryImpl(apiService);
  }
}
