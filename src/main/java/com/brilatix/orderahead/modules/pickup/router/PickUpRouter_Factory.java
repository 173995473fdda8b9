/*
 * Supplies PickUpRouter objects: get pulls the PickUpFragment from the stored provider and hands
 * it to newInstance, which constructs the router. create wraps a provider in a new factory, and
 * newInstance skips the provider entirely.
 */
package com.brilatix.orderahead.modules.pickup.router;

import com.brilatix.orderahead.modules.pickup.view.PickUpFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PickUpRouter_Factory implements Factory<PickUpRouter> {
  private final Provider<PickUpFragment> fragmentProvider;

  public PickUpRouter_Factory(Provider<PickUpFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public PickUpRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static PickUpRouter_Factory create(Provider<PickUpFragment> fragmentProvider) {
    return new PickUpRouter_Factory(fragmentProvider);
  }

  public static PickUpRouter newInstance(PickUpFragment fragment) {
    return new PickUpRouter(fragment);
  }
}
