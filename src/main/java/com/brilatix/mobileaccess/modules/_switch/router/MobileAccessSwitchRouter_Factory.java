/*
 * Builds a MobileAccessSwitchRouter bound to a MobileAccessSwitchFragment: get() resolves the
 * fragment from the stored provider and passes it to newInstance, which calls the router
 * constructor.
 */
package com.brilatix.mobileaccess.modules._switch.router;

import com.brilatix.mobileaccess.modules._switch.view.MobileAccessSwitchFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobileAccessSwitchRouter_Factory implements Factory<MobileAccessSwitchRouter> {
  private final Provider<MobileAccessSwitchFragment> fragmentProvider;

  public MobileAccessSwitchRouter_Factory(
      Provider<MobileAccessSwitchFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public MobileAccessSwitchRouter get() {
    // A new router is created on every call, each holding whatever fragment the provider returns
    // at that moment.
    return newInstance(fragmentProvider.get());
  }

  public static MobileAccessSwitchRouter_Factory create(
      Provider<MobileAccessSwitchFragment> fragmentProvider) {
    return new MobileAccessSwitchRouter_Factory(fragmentProvider);
  }

  public static MobileAccessSwitchRouter newInstance(MobileAccessSwitchFragment fragment) {
    return new MobileAccessSwitchRouter(fragment);
  }
}
