/*
 * Connects Dagger to DallanexCardRouter: the constructor or create() stores a fragment provider,
 * get() resolves it on each call, and newInstance() runs the router constructor with that
 * fragment.
 */
package com.brilatix.mobileaccess.modules.dallanex.card.router;

import com.brilatix.mobileaccess.modules.dallanex.card.view.DallanexCardFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new DallanexCardRouter per get(), tied to the fragment the provider returns at that
 * call.
 */
public final class DallanexCardRouter_Factory implements Factory<DallanexCardRouter> {
  private final Provider<DallanexCardFragment> fragmentProvider;

  public DallanexCardRouter_Factory(Provider<DallanexCardFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public DallanexCardRouter get() {
    // The fragment is read from the provider here rather than at construction, so each router
    // binds to whatever fragment the provider returns when the router is requested.
    return newInstance(fragmentProvider.get());
  }

  public static DallanexCardRouter_Factory create(Provider<DallanexCardFragment> fragmentProvider) {
    return new DallanexCardRouter_Factory(fragmentProvider);
  }

  public static DallanexCardRouter newInstance(DallanexCardFragment fragment) {
    return new DallanexCardRouter(fragment);
  }
}
