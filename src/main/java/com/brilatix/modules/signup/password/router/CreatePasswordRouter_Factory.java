/*
 * Supplies CreatePasswordRouter objects bound to a CreatePasswordFragment read from a provider on
 * each get; newInstance builds one from a fragment already in hand.
 */
package com.brilatix.modules.signup.password.router;

import com.brilatix.modules.signup.password.view.CreatePasswordFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreatePasswordRouter_Factory implements Factory<CreatePasswordRouter> {
  private final Provider<CreatePasswordFragment> fragmentProvider;

  public CreatePasswordRouter_Factory(Provider<CreatePasswordFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public CreatePasswordRouter get() {
    // A new router is made per call; sharing one instance is left to whoever wraps this factory.
    return newInstance(fragmentProvider.get());
  }

  public static CreatePasswordRouter_Factory create(
      Provider<CreatePasswordFragment> fragmentProvider) {
    return new CreatePasswordRouter_Factory(fragmentProvider);
  }

  public static CreatePasswordRouter newInstance(CreatePasswordFragment fragment) {
    return new CreatePasswordRouter(fragment);
  }
}
