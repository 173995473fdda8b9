/*
 * Dagger factory for ForgotPasswordEnterCodePresenter that keeps providers for the router, the
 * forgot-password repository and localized strings. create wraps the three providers; get pulls
 * one value from each, in constructor order, and passes them to newInstance, which calls the
 * presenter constructor. Every get builds a new presenter, and any sharing of its dependencies
 * comes from how the providers themselves are scoped.
 */
package com.brilatix.modules.forgotpassword.entercode.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.forgotpassword.entercode.contract.ForgotPasswordEnterCodeContract;
import com.brilatix.services.ForgotPasswordRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordEnterCodePresenter_Factory implements Factory<ForgotPasswordEnterCodePresenter> {
  private final Provider<ForgotPasswordEnterCodeContract.Router> routerProvider;

  private final Provider<ForgotPasswordRepository> repositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public ForgotPasswordEnterCodePresenter_Factory(
      Provider<ForgotPasswordEnterCodeContract.Router> routerProvider,
      Provider<ForgotPasswordRepository> repositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.repositoryProvider = repositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public ForgotPasswordEnterCodePresenter get() {
    return newInstance(routerProvider.get(), repositoryProvider.get(), localizationProvider.get());
  }

  public static ForgotPasswordEnterCodePresenter_Factory create(
      Provider<ForgotPasswordEnterCodeContract.Router> routerProvider,
      Provider<ForgotPasswordRepository> repositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new ForgotPasswordEnterCodePresenter_Factory(routerProvider, repositoryProvider, localizationProvider);
  }

  /**
   * Static so callers holding concrete dependencies, rather than providers, can build a presenter
   * the same way get does.
   */
  public static ForgotPasswordEnterCodePresenter newInstance(
      ForgotPasswordEnterCodeContract.Router router, ForgotPasswordRepository repository,
      LocalizedStringsProvider localizationProvider) {
    return new ForgotPasswordEnterCodePresenter(router, repository, localizationProvider);
  }
}
