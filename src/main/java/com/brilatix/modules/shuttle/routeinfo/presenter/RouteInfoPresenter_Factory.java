/*
 * Builds RouteInfoPresenter instances from three providers: a router, a shuttle repository and a
 * localized-strings provider. The constructor only stores the providers; get() resolves all three
 * on every call and passes them to newInstance, so each call returns a new presenter and nothing
 * is cached here. Any sharing of the router or services comes from the providers handed in.
 */
package com.brilatix.modules.shuttle.routeinfo.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.shuttle.routeinfo.contract.RouteInfoContract;
import com.brilatix.services.ShuttleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RouteInfoPresenter_Factory implements Factory<RouteInfoPresenter> {
  private final Provider<RouteInfoContract.Router> routerProvider;

  private final Provider<ShuttleRepository> shuttleRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public RouteInfoPresenter_Factory(Provider<RouteInfoContract.Router> routerProvider,
      Provider<ShuttleRepository> shuttleRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.shuttleRepositoryProvider = shuttleRepositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public RouteInfoPresenter get() {
    // Providers are asked in argument order, router first and strings last; if one throws, the
    // ones after it are never asked.
    return newInstance(routerProvider.get(), shuttleRepositoryProvider.get(), localizationProvider.get());
  }

  public static RouteInfoPresenter_Factory create(Provider<RouteInfoContract.Router> routerProvider,
      Provider<ShuttleRepository> shuttleRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new RouteInfoPresenter_Factory(routerProvider, shuttleRepositoryProvider, localizationProvider);
  }

  // Lets callers that already hold the three dependencies build a presenter without going through
  // providers.
  public static RouteInfoPresenter newInstance(RouteInfoContract.Router router,
      ShuttleRepository shuttleRepository, LocalizedStringsProvider localizationProvider) {
    return new RouteInfoPresenter(router, shuttleRepository, localizationProvider);
  }
}
