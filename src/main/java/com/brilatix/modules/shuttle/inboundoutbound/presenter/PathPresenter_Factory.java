/*
 * Builds PathPresenter instances from three providers: a router, a shuttle repository and
 * localized strings. get() resolves each provider on every call and passes the values in
 * constructor order to newInstance, which calls the PathPresenter constructor directly.
 */
package com.brilatix.modules.shuttle.inboundoutbound.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.shuttle.inboundoutbound.contract.PathContract;
import com.brilatix.services.ShuttleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PathPresenter_Factory implements Factory<PathPresenter> {
  private final Provider<PathContract.Router> routerProvider;

  private final Provider<ShuttleRepository> repositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public PathPresenter_Factory(Provider<PathContract.Router> routerProvider,
      Provider<ShuttleRepository> repositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.repositoryProvider = repositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public PathPresenter get() {
    // Nothing is cached, so each call returns a new presenter; any sharing of the router or
    // repository comes from those providers' own scoping.
    return newInstance(
        routerProvider.get(), repositoryProvider.get(), localizationProvider.get());
  }

  public static PathPresenter_Factory create(Provider<PathContract.Router> routerProvider,
      Provider<ShuttleRepository> repositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    // Only stores the providers; none is called until get().
    return new PathPresenter_Factory(routerProvider, repositoryProvider, localizationProvider);
  }

  public static PathPresenter newInstance(PathContract.Router router,
      ShuttleRepository repository, LocalizedStringsProvider localizedStringsProvider) {
    return new PathPresenter(router, repository, localizedStringsProvider);
  }
}
