/*
 * Supplies SplashRouter instances for injection: get() asks the stored provider for a fragment and
 * hands it to newInstance, so every call builds a new router and nothing is cached here.
 */
package com.brilatix.modules.splash.router;

import com.brilatix.modules.splash.view.SplashFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashRouter_Factory implements Factory<SplashRouter> {
  private final Provider<SplashFragment> fragmentProvider;

  public SplashRouter_Factory(Provider<SplashFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public SplashRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static SplashRouter_Factory create(Provider<SplashFragment> fragmentProvider) {
    return new SplashRouter_Factory(fragmentProvider);
  }

  /**
   * Builds a router directly for callers that already hold a fragment, without going through a
   * provider.
   */
  public static SplashRouter newInstance(SplashFragment fragment) {
    return new SplashRouter(fragment);
  }
}
