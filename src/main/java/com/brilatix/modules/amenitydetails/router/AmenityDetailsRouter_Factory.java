/*
 * Supplies AmenityDetailsRouter instances. create() wraps a fragment provider, and each get()
 * reads the fragment from it and hands it to newInstance, which calls the router constructor.
 */
package com.brilatix.modules.amenitydetails.router;

import com.brilatix.modules.amenitydetails.view.AmenityDetailsFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AmenityDetailsRouter_Factory implements Factory<AmenityDetailsRouter> {
  private final Provider<AmenityDetailsFragment> fragmentProvider;

  public AmenityDetailsRouter_Factory(Provider<AmenityDetailsFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public AmenityDetailsRouter get() {
    // Nothing is cached here: every call builds a new router around whatever fragment the provider
    // returns.
    return newInstance(fragmentProvider.get());
  }

  public static AmenityDetailsRouter_Factory create(
      Provider<AmenityDetailsFragment> fragmentProvider) {
    return new AmenityDetailsRouter_Factory(fragmentProvider);
  }

  public static AmenityDetailsRouter newInstance(AmenityDetailsFragment fragment) {
    return new AmenityDetailsRouter(fragment);
  }
}
