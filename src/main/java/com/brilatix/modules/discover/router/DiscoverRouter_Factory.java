/*
 * Supplies Dagger with DiscoverRouter objects, each built by passing the fragment from the held
 * provider to the router constructor; get reads the provider anew on every call and keeps no
 * instance, so each call returns a new router.
 */
package com.brilatix.modules.discover.router;

import com.brilatix.modules.discover.view.DiscoverFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoverRouter_Factory implements Factory<DiscoverRouter> {
  private final Provider<DiscoverFragment> fragmentProvider;

  public DiscoverRouter_Factory(Provider<DiscoverFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public DiscoverRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static DiscoverRouter_Factory create(Provider<DiscoverFragment> fragmentProvider) {
    return new DiscoverRouter_Factory(fragmentProvider);
  }

  public static DiscoverRouter newInstance(DiscoverFragment fragment) {
    return new DiscoverRouter(fragment);
  }
}
