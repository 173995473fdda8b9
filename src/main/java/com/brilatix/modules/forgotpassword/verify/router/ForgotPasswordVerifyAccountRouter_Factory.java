/*
 * Creates ForgotPasswordVerifyAccountRouter objects from a fragment Provider.
 * DaggerForgotPasswordVerifyAccountComponent calls create with a Provider wrapping its single
 * fragment and then memoizes the result. Within that component, get() here therefore runs at most
 * once, and the router stays tied to that fragment for the component's life.
 */
package com.brilatix.modules.forgotpassword.verify.router;

import com.brilatix.modules.forgotpassword.verify.view.ForgotPasswordVerifyAccountFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordVerifyAccountRouter_Factory implements Factory<ForgotPasswordVerifyAccountRouter> {
  private final Provider<ForgotPasswordVerifyAccountFragment> fragmentProvider;

  public ForgotPasswordVerifyAccountRouter_Factory(
          Provider<ForgotPasswordVerifyAccountFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ForgotPasswordVerifyAccountRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static ForgotPasswordVerifyAccountRouter_Factory create(
          Provider<ForgotPasswordVerifyAccountFragment> fragmentProvider) {
    return new ForgotPasswordVerifyAccountRouter_Factory(fragmentProvider);
  }

  /**
   * Does no null check of its own, so whatever fragment it is given reaches the router constructor
   * unchanged.
   */
  public static ForgotPasswordVerifyAccountRouter newInstance(ForgotPasswordVerifyAccountFragment fragment) {
    return new ForgotPasswordVerifyAccountRouter(fragment);
  }
}
