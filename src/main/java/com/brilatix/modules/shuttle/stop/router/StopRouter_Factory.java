/*
 * Wraps the fragment from the stored provider in a new StopRouter on every get(). newInstance does
 * the same for a fragment passed in directly, and create only stores the provider without reading
 * it.
 */
package com.brilatix.modules.shuttle.stop.router;

import com.brilatix.modules.shuttle.stop.view.StopFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StopRouter_Factory implements Factory<StopRouter> {
  private final Provider<StopFragment> fragmentProvider;

  public StopRouter_Factory(Provider<StopFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public StopRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static StopRouter_Factory create(Provider<StopFragment> fragmentProvider) {
    return new StopRouter_Factory(fragmentProvider);
  }

  public static StopRouter newInstance(StopFragment fragment) {
    return new StopRouter(fragment);
  }
}
