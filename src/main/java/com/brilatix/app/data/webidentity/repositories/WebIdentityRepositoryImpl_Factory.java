/*
 * Creates WebIdentityRepositoryImpl from a single WebIdentityApiService, which is resolved from
 * its provider each time get() is called.
 */
package com.brilatix.app.data.webidentity.repositories;

import com.brilatix.app.data.webidentity.services.WebIdentityApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebIdentityRepositoryImpl_Factory implements Factory<WebIdentityRepositoryImpl> {
  private final Provider<WebIdentityApiService> serviceProvider;

  public WebIdentityRepositoryImpl_Factory(Provider<WebIdentityApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public WebIdentityRepositoryImpl get() {
    // Every call builds a new repository. Any sharing of one instance has to come from how this
    // factory is bound, not from this code.
    return newInstance(serviceProvider.get());
  }

  public static WebIdentityRepositoryImpl_Factory create(
      Provider<WebIdentityApiService> serviceProvider) {
    return new WebIdentityRepositoryImpl_Factory(serviceProvider);
  }

  public static WebIdentityRepositoryImpl newInstance(WebIdentityApiService service) {
    return new WebIdentityRepositoryImpl(service);
  }
}
