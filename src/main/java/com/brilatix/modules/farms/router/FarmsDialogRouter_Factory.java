/*
 * Builds a FarmsDialogRouter around the fragment taken from the stored provider, making a new
 * router on each get() call.
 */
package com.brilatix.modules.farms.router;

import com.brilatix.modules.farms.view.FarmsDialogFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FarmsDialogRouter_Factory implements Factory<FarmsDialogRouter> {
  private final Provider<FarmsDialogFragment> fragmentProvider;

  public FarmsDialogRouter_Factory(Provider<FarmsDialogFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FarmsDialogRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static FarmsDialogRouter_Factory create(Provider<FarmsDialogFragment> fragmentProvider) {
    return new FarmsDialogRouter_Factory(fragmentProvider);
  }

  /**
   * Lets callers that already hold the fragment skip the provider, while create wraps a provider
   * in a factory.
   */
  public static FarmsDialogRouter newInstance(FarmsDialogFragment fragment) {
    return new FarmsDialogRouter(fragment);
  }
}
