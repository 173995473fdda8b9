/*
 * Builds RoutesPresenter instances for Dagger in one of two ways: get() pulls a router, a shuttle
 * repository and a localized strings provider from the three stored providers, while the static
 * newInstance takes those objects directly. Nothing is cached here, so every get() makes a new
 * presenter and queries all three providers again.
 */
package com.brilatix.modules.shuttle.routes.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.shuttle.routes.contract.RoutesContract;
import com.brilatix.services.ShuttleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RoutesPresenter_Factory implements Factory<RoutesPresenter> {
  private final Provider<RoutesContract.Router> routerProvider;

  private final Provider<ShuttleRepository> shuttleRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public RoutesPresenter_Factory(Provider<RoutesContract.Router> routerProvider,
      Provider<ShuttleRepository> shuttleRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.shuttleRepositoryProvider = shuttleRepositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public RoutesPresenter get() {
    // The providers are queried in the order router, repository, strings. How each supplied
    // provider is scoped decides whether presenters share those objects.
    return newInstance(routerProvider.get(), shuttleRepositoryProvider.get(), localizationProvider.get());
  }

  public static RoutesPresenter_Factory create(Provider<RoutesContract.Router> routerProvider,
      Provider<ShuttleRepository> shuttleRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new RoutesPresenter_Factory(routerProvider, shuttleRepositoryProvider, localizationProvider);
  }

  public static RoutesPresenter newInstance(RoutesContract.Router router,
      ShuttleRepository shuttleRepository, LocalizedStringsProvider localizationProvider) {
    return new RoutesPresenter(router, shuttleRepository, localizationProvider);
  }
}
