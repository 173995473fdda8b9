/*
 * Builds SpotlightPresenter objects from five providers: the router, the home screen content,
 * buildings and track repositories, and the localized strings source. create and the public
 * constructor only store the providers, and nothing is fetched until get() runs. get() pulls one
 * value from each provider in that fixed order and passes them to newInstance. A new presenter is
 * made on every call, so any sharing of dependencies depends on the providers supplied.
 */
package com.brilatix.modules.spotlight.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.spotlight.contract.SpotlightContract;
import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.HomeScreenContentRepository;
import com.brilatix.services.TrackRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpotlightPresenter_Factory implements Factory<SpotlightPresenter> {
  private final Provider<SpotlightContract.Router> routerProvider;

  private final Provider<HomeScreenContentRepository> homeScreenContentRepositoryProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<TrackRepository> trackRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public SpotlightPresenter_Factory(Provider<SpotlightContract.Router> routerProvider,
      Provider<HomeScreenContentRepository> homeScreenContentRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<TrackRepository> trackRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.homeScreenContentRepositoryProvider = homeScreenContentRepositoryProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public SpotlightPresenter get() {
    // No null checks happen here; a provider that returns null passes it straight into the
    // presenter constructor.
    return newInstance(routerProvider.get(), homeScreenContentRepositoryProvider.get(), buildingsPublicRepositoryProvider.get(), trackRepositoryProvider.get(), localizationProvider.get());
  }

  /**
   * Same effect as the constructor: returns a factory holding the five providers unchanged.
   */
  public static SpotlightPresenter_Factory create(Provider<SpotlightContract.Router> routerProvider,
      Provider<HomeScreenContentRepository> homeScreenContentRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<TrackRepository> trackRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new SpotlightPresenter_Factory(routerProvider, homeScreenContentRepositoryProvider, buildingsPublicRepositoryProvider, trackRepositoryProvider, localizationProvider);
  }

  /**
   * Skips the providers entirely for callers that already hold all five dependencies; the
   * arguments reach the constructor in the same order.
   */
  public static SpotlightPresenter newInstance(SpotlightContract.Router router,
      HomeScreenContentRepository homeScreenContentRepository,
      BuildingsPublicRepository buildingsPublicRepository, TrackRepository trackRepository,
      LocalizedStringsProvider localization) {
    return new SpotlightPresenter(router, homeScreenContentRepository, buildingsPublicRepository, trackRepository, localization);
  }
}
