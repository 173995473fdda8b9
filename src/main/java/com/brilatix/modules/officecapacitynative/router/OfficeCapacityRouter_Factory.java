/*
 * Supplies OfficeCapacityRouter objects to Dagger. Each get() asks the fragment Provider for a
 * fragment and builds a new router around it through newInstance.
 */
package com.brilatix.modules.officecapacitynative.router;

import com.brilatix.modules.officecapacitynative.view.OfficeCapacityFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfficeCapacityRouter_Factory implements Factory<OfficeCapacityRouter> {
  private final Provider<OfficeCapacityFragment> fragmentProvider;

  public OfficeCapacityRouter_Factory(Provider<OfficeCapacityFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public OfficeCapacityRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static OfficeCapacityRouter_Factory create(
      Provider<OfficeCapacityFragment> fragmentProvider) {
    return new OfficeCapacityRouter_Factory(fragmentProvider);
  }

  /**
   * Builds a router for a fragment already in hand. No provider or caching is involved, so each
   * call yields a distinct router.
   */
  public static OfficeCapacityRouter newInstance(OfficeCapacityFragment fragment) {
    return new OfficeCapacityRouter(fragment);
  }
}
