/*
 * Supplies RoutesRouter objects by wrapping a fragment. get() asks the stored provider for the
 * fragment and builds a new router on each call, while newInstance builds one from a fragment
 * already in hand.
 */
package com.brilatix.modules.shuttle.routes.router;

import com.brilatix.modules.shuttle.routes.view.RoutesFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RoutesRouter_Factory implements Factory<RoutesRouter> {
  private final Provider<RoutesFragment> fragmentProvider;

  public RoutesRouter_Factory(Provider<RoutesFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public RoutesRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static RoutesRouter_Factory create(Provider<RoutesFragment> fragmentProvider) {
    return new RoutesRouter_Factory(fragmentProvider);
  }

  public static RoutesRouter newInstance(RoutesFragment fragment) {
    return new RoutesRouter(fragment);
  }
}
