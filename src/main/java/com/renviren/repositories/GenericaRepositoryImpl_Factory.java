/*
 * Dagger factory that builds a GenericaRepositoryImpl on each get() call. It fetches a
 * GenericaApiService from the stored provider and hands it to newInstance, which calls the
 * constructor; create wraps a given provider.
 */
package com.renviren.repositories;

import com.renviren.services.GenericaApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GenericaRepositoryImpl_Factory implements Factory<GenericaRepositoryImpl> {
  private final Provider<GenericaApiService> apiServiceProvider;

  public GenericaRepositoryImpl_Factory(Provider<GenericaApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public GenericaRepositoryImpl get() {
    return newInstance(apiServiceProvider.get());
  }

  public static GenericaRepositoryImpl_Factory create(
      Provider<GenericaApiService> apiServiceProvider) {
    return new GenericaRepositoryImpl_Factory(apiServiceProvider);
  }

  /**
   * Builds a fresh repository on every call; no instance is cached here.
   */
  public static GenericaRepositoryImpl newInstance(GenericaApiService apiService) {
    return new GenericaRepositoryImpl(apiService);
  }
}
