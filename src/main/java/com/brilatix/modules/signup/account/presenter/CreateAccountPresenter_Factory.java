/*
 * Creates CreateAccountPresenter objects from a router and a localized strings provider. get()
 * reads both stored providers on each call and returns a new presenter every time, while the
 * static newInstance builds one from arguments already in hand. create only stores the providers.
 */
package com.brilatix.modules.signup.account.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.signup.account.contract.CreateAccountContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateAccountPresenter_Factory implements Factory<CreateAccountPresenter> {
  private final Provider<CreateAccountContract.Router> routerProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public CreateAccountPresenter_Factory(Provider<CreateAccountContract.Router> routerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public CreateAccountPresenter get() {
    // Whether successive presenters share a router depends on the router provider passed in. A
    // memoizing provider makes them share one, and a plain factory gives each presenter its own.
    return newInstance(routerProvider.get(), localizationProvider.get());
  }

  public static CreateAccountPresenter_Factory create(
      Provider<CreateAccountContract.Router> routerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new CreateAccountPresenter_Factory(routerProvider, localizationProvider);
  }

  public static CreateAccountPresenter newInstance(CreateAccountContract.Router router,
      LocalizedStringsProvider localizationProvider) {
    return new CreateAccountPresenter(router, localizationProvider);
  }
}
