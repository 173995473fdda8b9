/*
 * Dagger factory that makes a GenericaRouter around a GenericaFragment. get() asks the fragment
 * provider for a fragment and passes it to newInstance, which constructs a new router each time.
 */
package com.renviren.router;

import com.renviren.view.GenericaFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GenericaRouter_Factory implements Factory<GenericaRouter> {
  private final Provider<GenericaFragment> fragmentProvider;

  public GenericaRouter_Factory(Provider<GenericaFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public GenericaRouter get() {
    // The fragment is resolved when get() runs, not when the factory is constructed.
    return newInstance(fragmentProvider.get());
  }

  public static GenericaRouter_Factory create(Provider<GenericaFragment> fragmentProvider) {
    return new GenericaRouter_Factory(fragmentProvider);
  }

  public static GenericaRouter newInstance(GenericaFragment fragment) {
    return new GenericaRouter(fragment);
  }
}
