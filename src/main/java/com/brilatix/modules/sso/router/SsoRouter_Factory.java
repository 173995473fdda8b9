/*
 * Makes an SsoRouter around an SsoSignInFragment, either through get() with a provider or through
 * the static newInstance when the fragment is already at hand.
 */
package com.brilatix.modules.sso.router;

import com.brilatix.modules.sso.view.SsoSignInFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SsoRouter_Factory implements Factory<SsoRouter> {
  private final Provider<SsoSignInFragment> fragmentProvider;

  public SsoRouter_Factory(Provider<SsoSignInFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public SsoRouter get() {
    // The provider is asked again on each call, and every call builds a new router.
    return newInstance(fragmentProvider.get());
  }

  public static SsoRouter_Factory create(Provider<SsoSignInFragment> fragmentProvider) {
    return new SsoRouter_Factory(fragmentProvider);
  }

  public static SsoRouter newInstance(SsoSignInFragment fragment) {
    return new SsoRouter(fragment);
  }
}
