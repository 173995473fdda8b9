/*
 * Produces PasswordRouter objects for Dagger: get() reads the fragment from the held provider each
 * time and wraps it in a new router, while create and newInstance give static entry points taking
 * a provider or a ready fragment.
 */
package com.brilatix.modules.password.router;

import com.brilatix.modules.password.view.PasswordFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordRouter_Factory implements Factory<PasswordRouter> {
  private final Provider<PasswordFragment> fragmentProvider;

  public PasswordRouter_Factory(Provider<PasswordFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public PasswordRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static PasswordRouter_Factory create(Provider<PasswordFragment> fragmentProvider) {
    return new PasswordRouter_Factory(fragmentProvider);
  }

  public static PasswordRouter newInstance(PasswordFragment fragment) {
    return new PasswordRouter(fragment);
  }
}
