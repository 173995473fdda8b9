/*
 * Creates the add-address router for Dagger by taking the fragment from its provider and passing
 * it to the router constructor. get repeats this on every call, so each call yields a new router.
 */
package com.brilatix.orderahead.modules.addaddressdelivery.router;

import com.brilatix.orderahead.modules.addaddressdelivery.view.AddAddressDeliveryFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddAddressDeliveryRouter_Factory implements Factory<AddAddressDeliveryRouter> {
  private final Provider<AddAddressDeliveryFragment> fragmentProvider;

  public AddAddressDeliveryRouter_Factory(Provider<AddAddressDeliveryFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public AddAddressDeliveryRouter get() {
    // The router receives whatever fragment the provider returns at this moment, so that fragment
    // must already be obtainable when the router is requested.
    return newInstance(fragmentProvider.get());
  }

  public static AddAddressDeliveryRouter_Factory create(
      Provider<AddAddressDeliveryFragment> fragmentProvider) {
    return new AddAddressDeliveryRouter_Factory(fragmentProvider);
  }

  public static AddAddressDeliveryRouter newInstance(AddAddressDeliveryFragment fragment) {
    return new AddAddressDeliveryRouter(fragment);
  }
}
