/*
 * Creates a TakeActionRouter for Dagger around a TakeActionFragment taken from the stored
 * provider; get delegates to the static newInstance, and create wraps a provider in a new factory.
 */
package com.brilatix.zensarix.modules.action.router;

import com.brilatix.zensarix.modules.action.view.TakeActionFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TakeActionRouter_Factory implements Factory<TakeActionRouter> {
  private final Provider<TakeActionFragment> fragmentProvider;

  public TakeActionRouter_Factory(Provider<TakeActionFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  /**
   * Asks the fragment provider again on each call, giving a new router every time.
   */
  @Override
  public TakeActionRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static TakeActionRouter_Factory create(Provider<TakeActionFragment> fragmentProvider) {
    return new TakeActionRouter_Factory(fragmentProvider);
  }

  public static TakeActionRouter newInstance(TakeActionFragment fragment) {
    return new TakeActionRouter(fragment);
  }
}
