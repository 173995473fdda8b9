/*
 * Builds SelectBuildingRouter objects: get pulls a SelectBuildingFragment from the stored provider
 * and passes it to newInstance, which calls the router constructor, while create only wraps a
 * provider in a new factory.
 */
package com.brilatix.modules.signup.building.router;

import com.brilatix.modules.signup.building.view.SelectBuildingFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectBuildingRouter_Factory implements Factory<SelectBuildingRouter> {
  private final Provider<SelectBuildingFragment> fragmentProvider;

  public SelectBuildingRouter_Factory(Provider<SelectBuildingFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public SelectBuildingRouter get() {
    // The provider is asked again on each call and nothing is cached, so each get yields a new
    // router unless a caller caches it.
    return newInstance(fragmentProvider.get());
  }

  public static SelectBuildingRouter_Factory create(
      Provider<SelectBuildingFragment> fragmentProvider) {
    return new SelectBuildingRouter_Factory(fragmentProvider);
  }

  public static SelectBuildingRouter newInstance(SelectBuildingFragment fragment) {
    return new SelectBuildingRouter(fragment);
  }
}
