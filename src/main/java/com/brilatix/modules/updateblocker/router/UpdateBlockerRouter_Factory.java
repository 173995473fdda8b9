/*
 * Makes an UpdateBlockerRouter around an UpdateBlockerFragment, supplied either by a provider
 * through get() or directly through newInstance.
 */
package com.brilatix.modules.updateblocker.router;

import com.brilatix.modules.updateblocker.view.UpdateBlockerFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateBlockerRouter_Factory implements Factory<UpdateBlockerRouter> {
  private final Provider<UpdateBlockerFragment> fragmentProvider;

  public UpdateBlockerRouter_Factory(Provider<UpdateBlockerFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public UpdateBlockerRouter get() {
    // The provider is asked on every call, and each call builds a new router, so this factory
    // never caches one.
    return newInstance(fragmentProvider.get());
  }

  public static UpdateBlockerRouter_Factory create(
      Provider<UpdateBlockerFragment> fragmentProvider) {
    return new UpdateBlockerRouter_Factory(fragmentProvider);
  }

  public static UpdateBlockerRouter newInstance(UpdateBlockerFragment fragment) {
    return new UpdateBlockerRouter(fragment);
  }
}
