/*
 * Supplies SpotlightRouter instances: get() takes a fragment from the stored provider and builds a
 * new router each time. DaggerSpotlightComponent wraps this factory in a DoubleCheck provider, so
 * each component ends up with one router.
 */
package com.brilatix.modules.spotlight.router;

import com.brilatix.modules.spotlight.view.SpotlightFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpotlightRouter_Factory implements Factory<SpotlightRouter> {
  private final Provider<SpotlightFragment> fragmentProvider;

  public SpotlightRouter_Factory(Provider<SpotlightFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public SpotlightRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static SpotlightRouter_Factory create(Provider<SpotlightFragment> fragmentProvider) {
    return new SpotlightRouter_Factory(fragmentProvider);
  }

  public static SpotlightRouter newInstance(SpotlightFragment fragment) {
    return new SpotlightRouter(fragment);
  }
}
