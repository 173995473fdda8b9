/*
 * Connects Dagger to DallanexRegisterRouter: the constructor or create() saves a fragment
 * provider, each get() resolves it, and newInstance() wraps the resulting fragment in a new
 * router.
 */
package com.brilatix.mobileaccess.modules.dallanex.register.router;

import com.brilatix.mobileaccess.modules.dallanex.register.view.DallanexRegisterFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new DallanexRegisterRouter per get(), wrapping the fragment the provider returns at
 * that call.
 */
public final class DallanexRegisterRouter_Factory implements Factory<DallanexRegisterRouter> {
  private final Provider<DallanexRegisterFragment> fragmentProvider;

  public DallanexRegisterRouter_Factory(Provider<DallanexRegisterFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public DallanexRegisterRouter get() {
    // Because the fragment is resolved per call, two get() calls can yield routers bound to
    // different fragments if the provider returns different ones.
    return newInstance(fragmentProvider.get());
  }

  public static DallanexRegisterRouter_Factory create(
      Provider<DallanexRegisterFragment> fragmentProvider) {
    return new DallanexRegisterRouter_Factory(fragmentProvider);
  }

  public static DallanexRegisterRouter newInstance(DallanexRegisterFragment fragment) {
    return new DallanexRegisterRouter(fragment);
  }
}
