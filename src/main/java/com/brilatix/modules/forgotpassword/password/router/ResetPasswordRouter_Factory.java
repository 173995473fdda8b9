/*
 * Builds ResetPasswordRouter objects bound to a ResetPasswordFragment. get() asks the fragment
 * Provider for its value on each call and passes it to newInstance. A router made here therefore
 * holds whatever fragment that Provider yields at that moment. create only stores the Provider.
 */
package com.brilatix.modules.forgotpassword.password.router;

import com.brilatix.modules.forgotpassword.password.view.ResetPasswordFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResetPasswordRouter_Factory implements Factory<ResetPasswordRouter> {
  private final Provider<ResetPasswordFragment> fragmentProvider;

  public ResetPasswordRouter_Factory(Provider<ResetPasswordFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ResetPasswordRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static ResetPasswordRouter_Factory create(
      Provider<ResetPasswordFragment> fragmentProvider) {
    return new ResetPasswordRouter_Factory(fragmentProvider);
  }

  public static ResetPasswordRouter newInstance(ResetPasswordFragment fragment) {
    return new ResetPasswordRouter(fragment);
  }
}
