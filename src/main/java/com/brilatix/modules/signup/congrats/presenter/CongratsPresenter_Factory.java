/*
 * Builds CongratsPresenter objects for dependency injection from a router provider and a
 * localized-strings provider; get() asks both providers for a value and passes them to
 * newInstance, so each call yields a new presenter.
 */
package com.brilatix.modules.signup.congrats.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.signup.congrats.contract.CongratsContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CongratsPresenter_Factory implements Factory<CongratsPresenter> {
  private final Provider<CongratsContract.Router> routerProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public CongratsPresenter_Factory(Provider<CongratsContract.Router> routerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.localizationProvider = localizationProvider;
  }

  /**
   * Nothing is cached here: every call asks both providers again, so whether presenters share a
   * router depends on how routerProvider was built.
   */
  @Override
  public CongratsPresenter get() {
    return newInstance(routerProvider.get(), localizationProvider.get());
  }

  public static CongratsPresenter_Factory create(
      Provider<CongratsContract.Router> routerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new CongratsPresenter_Factory(routerProvider, localizationProvider);
  }

  public static CongratsPresenter newInstance(CongratsContract.Router router,
      LocalizedStringsProvider localizationProvider) {
    return new CongratsPresenter(router, localizationProvider);
  }
}
