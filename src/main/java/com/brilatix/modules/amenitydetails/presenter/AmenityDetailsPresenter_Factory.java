/*
 * Supplies AmenityDetailsPresenter objects for injection. create() and the constructor only store
 * the router and TrackRepository providers. Each get() then reads both providers and passes the
 * values to newInstance, which calls the presenter constructor.
 */
package com.brilatix.modules.amenitydetails.presenter;

import com.brilatix.modules.amenitydetails.contract.AmenityDetailsContract;
import com.brilatix.services.TrackRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AmenityDetailsPresenter_Factory implements Factory<AmenityDetailsPresenter> {
  private final Provider<AmenityDetailsContract.Router> routerProvider;

  private final Provider<TrackRepository> trackRepositoryProvider;

  public AmenityDetailsPresenter_Factory(Provider<AmenityDetailsContract.Router> routerProvider,
      Provider<TrackRepository> trackRepositoryProvider) {
    this.routerProvider = routerProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
  }

  @Override
  public AmenityDetailsPresenter get() {
    // Both providers are asked afresh on every call, so whether presenters share a router or
    // repository depends on how those providers scope their values.
    return newInstance(routerProvider.get(), trackRepositoryProvider.get());
  }

  public static AmenityDetailsPresenter_Factory create(
      Provider<AmenityDetailsContract.Router> routerProvider,
      Provider<TrackRepository> trackRepositoryProvider) {
    return new AmenityDetailsPresenter_Factory(routerProvider, trackRepositoryProvider);
  }

  public static AmenityDetailsPresenter newInstance(AmenityDetailsContract.Router router,
      TrackRepository trackRepository) {
    return new AmenityDetailsPresenter(router, trackRepository);
  }
}
