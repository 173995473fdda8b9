/*
 * Builds CreateAccountRouter objects: get pulls a CreateAccountFragment from the stored provider
 * and passes it to newInstance, which calls the router constructor, while create only wraps a
 * provider in a new factory.
 */
package com.brilatix.modules.signup.account.router;

import com.brilatix.modules.signup.account.view.CreateAccountFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateAccountRouter_Factory implements Factory<CreateAccountRouter> {
  private final Provider<CreateAccountFragment> fragmentProvider;

  public CreateAccountRouter_Factory(Provider<CreateAccountFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public CreateAccountRouter get() {
    // The provider is asked again on each call, and no router is cached, so each get yields a new
    // router.
    return newInstance(fragmentProvider.get());
  }

  public static CreateAccountRouter_Factory create(
      Provider<CreateAccountFragment> fragmentProvider) {
    return new CreateAccountRouter_Factory(fragmentProvider);
  }

  public static CreateAccountRouter newInstance(CreateAccountFragment fragment) {
    return new CreateAccountRouter(fragment);
  }
}
