/*
 * Builds ProxyMobileAccessRouter objects around a ProxyMobileAccessFragment. get() asks the stored
 * provider for a fragment and passes it to newInstance, which calls the router constructor.
 */
package com.brilatix.mobileaccess.modules.proxy.router;

import com.brilatix.mobileaccess.modules.proxy.view.ProxyMobileAccessFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProxyMobileAccessRouter_Factory implements Factory<ProxyMobileAccessRouter> {
  private final Provider<ProxyMobileAccessFragment> fragmentProvider;

  public ProxyMobileAccessRouter_Factory(Provider<ProxyMobileAccessFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ProxyMobileAccessRouter get() {
    // No router is cached here; each call asks the provider again and returns a new router.
    return newInstance(fragmentProvider.get());
  }

  public static ProxyMobileAccessRouter_Factory create(
      Provider<ProxyMobileAccessFragment> fragmentProvider) {
    return new ProxyMobileAccessRouter_Factory(fragmentProvider);
  }

  public static ProxyMobileAccessRouter newInstance(ProxyMobileAccessFragment fragment) {
    return new ProxyMobileAccessRouter(fragment);
  }
}
