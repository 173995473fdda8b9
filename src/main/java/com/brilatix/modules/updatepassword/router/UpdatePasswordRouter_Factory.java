/*
 * Supplies UpdatePasswordRouter objects to the injector by reading an UpdatePasswordFragment from
 * its provider on each get and passing it to the router constructor; newInstance does the same
 * with a fragment the caller already has.
 */
package com.brilatix.modules.updatepassword.router;

import com.brilatix.modules.updatepassword.view.UpdatePasswordFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatePasswordRouter_Factory implements Factory<UpdatePasswordRouter> {
  private final Provider<UpdatePasswordFragment> fragmentProvider;

  public UpdatePasswordRouter_Factory(Provider<UpdatePasswordFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public UpdatePasswordRouter get() {
    // The fragment is fetched at call time, not stored.
    return newInstance(fragmentProvider.get());
  }

  public static UpdatePasswordRouter_Factory create(
      Provider<UpdatePasswordFragment> fragmentProvider) {
    return new UpdatePasswordRouter_Factory(fragmentProvider);
  }

  public static UpdatePasswordRouter newInstance(UpdatePasswordFragment fragment) {
    return new UpdatePasswordRouter(fragment);
  }
}
