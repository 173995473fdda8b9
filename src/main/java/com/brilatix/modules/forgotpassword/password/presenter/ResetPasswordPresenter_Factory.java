/*
 * Builds ResetPasswordPresenter objects from three Providers: one for a router, one for a
 * forgot-password repository and one for a localized strings provider. get() pulls a value from
 * each Provider on every call and hands them to newInstance, which calls the presenter constructor
 * with the arguments in that order. create only stores the three Providers and resolves none of
 * them, so nothing is fetched until get() runs.
 */
package com.brilatix.modules.forgotpassword.password.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.forgotpassword.password.contract.ResetPasswordContract;
import com.brilatix.services.ForgotPasswordRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResetPasswordPresenter_Factory implements Factory<ResetPasswordPresenter> {
  private final Provider<ResetPasswordContract.Router> routerProvider;

  private final Provider<ForgotPasswordRepository> forgotPasswordRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public ResetPasswordPresenter_Factory(Provider<ResetPasswordContract.Router> routerProvider,
      Provider<ForgotPasswordRepository> forgotPasswordRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.forgotPasswordRepositoryProvider = forgotPasswordRepositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public ResetPasswordPresenter get() {
    // The Providers are called in constructor-argument order. Whether each call returns a shared
    // object or a new one depends on the Provider passed in, not on this factory.
    return newInstance(routerProvider.get(), forgotPasswordRepositoryProvider.get(), localizationProvider.get());
  }

  public static ResetPasswordPresenter_Factory create(
      Provider<ResetPasswordContract.Router> routerProvider,
      Provider<ForgotPasswordRepository> forgotPasswordRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new ResetPasswordPresenter_Factory(routerProvider, forgotPasswordRepositoryProvider, localizationProvider);
  }

  /**
   * Takes values that are already resolved, so a caller holding concrete objects can skip
   * Providers entirely. The second parameter is a plain value, even though it has the same name as
   * its type.
   */
  public static ResetPasswordPresenter newInstance(ResetPasswordContract.Router router,
      ForgotPasswordRepository ForgotPasswordRepository, LocalizedStringsProvider localizationProvider) {
    return new ResetPasswordPresenter(router, ForgotPasswordRepository, localizationProvider);
  }
}
