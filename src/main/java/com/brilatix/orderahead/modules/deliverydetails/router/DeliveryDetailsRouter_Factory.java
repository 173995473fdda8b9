/*
 * Creates DeliveryDetailsRouter objects for injection from a DeliveryDetailsFragment provider
 * given once at construction. Each get call fetches a fragment from that provider and passes it to
 * newInstance. newInstance builds a new router around it, so no router is cached between calls.
 */
package com.brilatix.orderahead.modules.deliverydetails.router;

import com.brilatix.orderahead.modules.deliverydetails.view.DeliveryDetailsFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeliveryDetailsRouter_Factory implements Factory<DeliveryDetailsRouter> {
  private final Provider<DeliveryDetailsFragment> fragmentProvider;

  public DeliveryDetailsRouter_Factory(Provider<DeliveryDetailsFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public DeliveryDetailsRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static DeliveryDetailsRouter_Factory create(
      Provider<DeliveryDetailsFragment> fragmentProvider) {
    return new DeliveryDetailsRouter_Factory(fragmentProvider);
  }

  public static DeliveryDetailsRouter newInstance(DeliveryDetailsFragment fragment) {
    return new DeliveryDetailsRouter(fragment);
  }
}
