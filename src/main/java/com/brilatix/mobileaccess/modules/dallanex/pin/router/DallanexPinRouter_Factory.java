/*
 * Connects Dagger to DallanexPinRouter: a stored fragment provider is resolved on each get(), and
 * newInstance() builds the router from that fragment; newInstance() can also be called directly
 * when the fragment is already at hand.
 */
package com.brilatix.mobileaccess.modules.dallanex.pin.router;

import com.brilatix.mobileaccess.modules.dallanex.pin.view.DallanexPinFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new DallanexPinRouter per get(), wrapping the fragment yielded by the provider at that
 * moment.
 */
public final class DallanexPinRouter_Factory implements Factory<DallanexPinRouter> {
  private final Provider<DallanexPinFragment> fragmentProvider;

  public DallanexPinRouter_Factory(Provider<DallanexPinFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public DallanexPinRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static DallanexPinRouter_Factory create(Provider<DallanexPinFragment> fragmentProvider) {
    return new DallanexPinRouter_Factory(fragmentProvider);
  }

  /**
   * Passes the fragment straight to the DallanexPinRouter constructor with no check, so a null
   * fragment is forwarded unchanged.
   */
  public static DallanexPinRouter newInstance(DallanexPinFragment fragment) {
    return new DallanexPinRouter(fragment);
  }
}
