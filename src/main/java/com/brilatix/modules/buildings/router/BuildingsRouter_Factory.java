/*
 * Builds BuildingsRouter instances. get() reads the fragment from the stored provider and passes
 * it to newInstance, so each call yields a new router unless a caching provider wraps this
 * factory.
 */
package com.brilatix.modules.buildings.router;

import com.brilatix.modules.buildings.view.BuildingsFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BuildingsRouter_Factory implements Factory<BuildingsRouter> {
  private final Provider<BuildingsFragment> fragmentProvider;

  public BuildingsRouter_Factory(Provider<BuildingsFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public BuildingsRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static BuildingsRouter_Factory create(Provider<BuildingsFragment> fragmentProvider) {
    return new BuildingsRouter_Factory(fragmentProvider);
  }

  /**
   * Direct construction with no provider and no null check.
   */
  public static BuildingsRouter newInstance(BuildingsFragment fragment) {
    return new BuildingsRouter(fragment);
  }
}
