/*
 * Creates HomeRouter objects from a Provider of HomeFragment. get() asks the provider for the
 * fragment and passes it to newInstance, which calls the HomeRouter constructor, so each call
 * builds a new router.
 */
package com.brilatix.modules.home.router;

import com.brilatix.modules.home.view.HomeFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeRouter_Factory implements Factory<HomeRouter> {
  private final Provider<HomeFragment> fragmentProvider;

  public HomeRouter_Factory(Provider<HomeFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public HomeRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static HomeRouter_Factory create(Provider<HomeFragment> fragmentProvider) {
    return new HomeRouter_Factory(fragmentProvider);
  }

  public static HomeRouter newInstance(HomeFragment fragment) {
    return new HomeRouter(fragment);
  }
}
