/*
 * Supplies AmenitiesRouter objects built around the AmenitiesFragment from fragmentProvider.
 * DaggerAmenitiesComponent wraps this factory in DoubleCheck, so there get() runs at most once per
 * component.
 */
package com.brilatix.modules.amenities.router;

import com.brilatix.modules.amenities.view.AmenitiesFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AmenitiesRouter_Factory implements Factory<AmenitiesRouter> {
  private final Provider<AmenitiesFragment> fragmentProvider;

  public AmenitiesRouter_Factory(Provider<AmenitiesFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public AmenitiesRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static AmenitiesRouter_Factory create(Provider<AmenitiesFragment> fragmentProvider) {
    return new AmenitiesRouter_Factory(fragmentProvider);
  }

  public static AmenitiesRouter newInstance(AmenitiesFragment fragment) {
    return new AmenitiesRouter(fragment);
  }
}
