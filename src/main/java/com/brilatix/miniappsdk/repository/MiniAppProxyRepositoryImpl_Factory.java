/*
 * Produces MiniAppProxyRepositoryImpl instances by resolving a MiniAppProxyService from its
 * Provider and passing it to the repository constructor through newInstance.
 */
package com.brilatix.miniappsdk.repository;

import com.brilatix.miniappsdk.services.MiniAppProxyService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MiniAppProxyRepositoryImpl_Factory implements Factory<MiniAppProxyRepositoryImpl> {
  private final Provider<MiniAppProxyService> apiServiceProvider;

  public MiniAppProxyRepositoryImpl_Factory(Provider<MiniAppProxyService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MiniAppProxyRepositoryImpl get() {
    // A new repository is built on each call, and each one receives whatever service instance the
    // provider yields at that moment.
    return newInstance(apiServiceProvider.get());
  }

  public static MiniAppProxyRepositoryImpl_Factory create(
      Provider<MiniAppProxyService> apiServiceProvider) {
    return new MiniAppProxyRepositoryImpl_Factory(apiServiceProvider);
  }

  public static MiniAppProxyRepositoryImpl newInstance(MiniAppProxyService apiService) {
    return new MiniAppProxyRepositoryImpl(apiService);
  }
}
