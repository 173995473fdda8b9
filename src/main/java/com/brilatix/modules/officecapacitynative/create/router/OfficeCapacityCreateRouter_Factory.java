/*
 * Supplies OfficeCapacityCreateRouter objects to Dagger by asking a fragment Provider for its
 * value and passing that value to the router's constructor.
 */
package com.brilatix.modules.officecapacitynative.create.router;

import com.brilatix.modules.officecapacitynative.create.view.OfficeCapacityCreateFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfficeCapacityCreateRouter_Factory implements Factory<OfficeCapacityCreateRouter> {
  private final Provider<OfficeCapacityCreateFragment> fragmentProvider;

  public OfficeCapacityCreateRouter_Factory(
      Provider<OfficeCapacityCreateFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public OfficeCapacityCreateRouter get() {
    // A new router is built on every get(). It is bound to whatever fragment the provider returns
    // at that moment.
    return newInstance(fragmentProvider.get());
  }

  public static OfficeCapacityCreateRouter_Factory create(
      Provider<OfficeCapacityCreateFragment> fragmentProvider) {
    return new OfficeCapacityCreateRouter_Factory(fragmentProvider);
  }

  /**
   * Builds a router for a fragment the caller already holds.
   */
  public static OfficeCapacityCreateRouter newInstance(OfficeCapacityCreateFragment fragment) {
    return new OfficeCapacityCreateRouter(fragment);
  }
}
