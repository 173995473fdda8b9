/*
 * Builds an EnterCodeRouter around the fragment from a single provider; DaggerEnterCodeComponent
 * feeds it a fixed-fragment provider and caches its output, so that component builds one router.
 */
package com.brilatix.modules.signup.entercode.router;

import com.brilatix.modules.signup.entercode.view.EnterCodeFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnterCodeRouter_Factory implements Factory<EnterCodeRouter> {
  private final Provider<EnterCodeFragment> fragmentProvider;

  public EnterCodeRouter_Factory(Provider<EnterCodeFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  /**
   * Each call builds a new router.
   */
  @Override
  public EnterCodeRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static EnterCodeRouter_Factory create(Provider<EnterCodeFragment> fragmentProvider) {
    return new EnterCodeRouter_Factory(fragmentProvider);
  }

  public static EnterCodeRouter newInstance(EnterCodeFragment fragment) {
    return new EnterCodeRouter(fragment);
  }
}
