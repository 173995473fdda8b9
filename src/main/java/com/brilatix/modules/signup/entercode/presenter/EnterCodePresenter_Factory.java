/*
 * Builds EnterCodePresenter objects from three providers: the router, a VerifyRepository and
 * localized strings. create() wraps the providers in a factory, and get() resolves each one and
 * passes the results to newInstance. newInstance calls the presenter constructor in the order
 * router, repository, strings.
 */
package com.brilatix.modules.signup.entercode.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.signup.entercode.contract.EnterCodeContract;
import com.brilatix.services.VerifyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnterCodePresenter_Factory implements Factory<EnterCodePresenter> {
  private final Provider<EnterCodeContract.Router> routerProvider;

  private final Provider<VerifyRepository> repositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public EnterCodePresenter_Factory(Provider<EnterCodeContract.Router> routerProvider,
      Provider<VerifyRepository> repositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.repositoryProvider = repositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  /**
   * Providers are queried on every call, so each presenter gets whatever instances those providers
   * hand out at that moment; the factory caches nothing.
   */
  @Override
  public EnterCodePresenter get() {
    return newInstance(routerProvider.get(), repositoryProvider.get(), localizationProvider.get());
  }

  public static EnterCodePresenter_Factory create(
      Provider<EnterCodeContract.Router> routerProvider,
      Provider<VerifyRepository> repositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new EnterCodePresenter_Factory(routerProvider, repositoryProvider, localizationProvider);
  }

  /**
   * Skips the providers when a caller already holds all three values.
   */
  public static EnterCodePresenter newInstance(EnterCodeContract.Router router,
      VerifyRepository repository, LocalizedStringsProvider localizationProvider) {
    return new EnterCodePresenter(router, repository, localizationProvider);
  }
}
