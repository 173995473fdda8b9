/*
 * Builds MobileAccessParentRouter objects, each wrapping a fragment. get() takes a fragment from
 * the stored provider and passes it to newInstance, which calls the router constructor directly.
 */
package com.brilatix.mobileaccess.modules.parent.router;

import com.brilatix.mobileaccess.modules.parent.view.MobileAccessParentFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobileAccessParentRouter_Factory implements Factory<MobileAccessParentRouter> {
  private final Provider<MobileAccessParentFragment> fragmentProvider;

  public MobileAccessParentRouter_Factory(Provider<MobileAccessParentFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public MobileAccessParentRouter get() {
    // Nothing is cached here, so each call queries the provider again and returns a new router.
    return newInstance(fragmentProvider.get());
  }

  public static MobileAccessParentRouter_Factory create(
      Provider<MobileAccessParentFragment> fragmentProvider) {
    return new MobileAccessParentRouter_Factory(fragmentProvider);
  }

  public static MobileAccessParentRouter newInstance(MobileAccessParentFragment fragment) {
    return new MobileAccessParentRouter(fragment);
  }
}
