/*
 * Builds DeliveryRouter objects for injection. A DeliveryFragment provider is fixed once through
 * create or the constructor. Each get call then asks that provider for a fragment and wraps it in
 * a new router.
 */
package com.brilatix.orderahead.modules.delivery.router;

import com.brilatix.orderahead.modules.delivery.view.DeliveryFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeliveryRouter_Factory implements Factory<DeliveryRouter> {
  private final Provider<DeliveryFragment> fragmentProvider;

  public DeliveryRouter_Factory(Provider<DeliveryFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public DeliveryRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static DeliveryRouter_Factory create(Provider<DeliveryFragment> fragmentProvider) {
    return new DeliveryRouter_Factory(fragmentProvider);
  }

  public static DeliveryRouter newInstance(DeliveryFragment fragment) {
    return new DeliveryRouter(fragment);
  }
}
