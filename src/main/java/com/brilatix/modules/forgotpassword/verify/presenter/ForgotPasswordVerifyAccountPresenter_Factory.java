/*
 * Produces ForgotPasswordVerifyAccountPresenter objects from a router Provider and a localized
 * strings Provider. get() resolves both on each call and passes them to newInstance, router first.
 * create only stores the Providers. DaggerForgotPasswordVerifyAccountComponent does not go through
 * this factory: it builds the presenter directly, using its cached router.
 */
package com.brilatix.modules.forgotpassword.verify.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.forgotpassword.verify.contract.ForgotPasswordVerifyAccountContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordVerifyAccountPresenter_Factory implements Factory<ForgotPasswordVerifyAccountPresenter> {
  private final Provider<ForgotPasswordVerifyAccountContract.Router> routerProvider;
  private final Provider<LocalizedStringsProvider> localizationProvider;

  public ForgotPasswordVerifyAccountPresenter_Factory(
      Provider<ForgotPasswordVerifyAccountContract.Router> routerProvider, Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public ForgotPasswordVerifyAccountPresenter get() {
    // Returns a new presenter per call. Whether presenters share a router depends on the Provider
    // given; a memoized Provider returns the same router every time.
    return newInstance(routerProvider.get(), localizationProvider.get());
  }

  public static ForgotPasswordVerifyAccountPresenter_Factory create(
      Provider<ForgotPasswordVerifyAccountContract.Router> routerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new ForgotPasswordVerifyAccountPresenter_Factory(routerProvider, localizationProvider);
  }

  public static ForgotPasswordVerifyAccountPresenter newInstance(ForgotPasswordVerifyAccountContract.Router router, LocalizedStringsProvider localizationProvider) {
    return new ForgotPasswordVerifyAccountPresenter(router, localizationProvider);
  }
}
