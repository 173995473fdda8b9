/*
 * Dagger factory that builds a ForgotPasswordEnterCodeRouter from a provider of its fragment. get
 * asks the provider for the fragment and calls newInstance, so each call yields a new router;
 * DaggerForgotPasswordEnterCodeComponent wraps this factory in DoubleCheck to keep a single
 * router.
 */
package com.brilatix.modules.forgotpassword.entercode.router;

import com.brilatix.modules.forgotpassword.entercode.view.ForgotPasswordEnterCodeFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordEnterCodeRouter_Factory implements Factory<ForgotPasswordEnterCodeRouter> {
  private final Provider<ForgotPasswordEnterCodeFragment> fragmentProvider;

  public ForgotPasswordEnterCodeRouter_Factory(
      Provider<ForgotPasswordEnterCodeFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ForgotPasswordEnterCodeRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static ForgotPasswordEnterCodeRouter_Factory create(
      Provider<ForgotPasswordEnterCodeFragment> fragmentProvider) {
    return new ForgotPasswordEnterCodeRouter_Factory(fragmentProvider);
  }

  public static ForgotPasswordEnterCodeRouter newInstance(
      ForgotPasswordEnterCodeFragment fragment) {
    return new ForgotPasswordEnterCodeRouter(fragment);
  }
}
