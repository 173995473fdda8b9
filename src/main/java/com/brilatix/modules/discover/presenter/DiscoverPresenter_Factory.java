/*
 * Builds DiscoverPresenter instances for Dagger from five providers: router, home-screen content,
 * public buildings, tracks and localized strings. The instance method get pulls one value from
 * each provider at call time and hands them to newInstance, which calls the presenter constructor
 * with the same five arguments in the same order. Nothing is cached here, so each get yields a new
 * presenter, and any reuse has to come from whatever wraps this factory.
 */
package com.brilatix.modules.discover.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.discover.contract.DiscoverContract;
import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.HomeScreenContentRepository;
import com.brilatix.services.TrackRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoverPresenter_Factory implements Factory<DiscoverPresenter> {
  /**
   * Providers are held rather than resolved values, so dependencies are looked up on each get and
   * not when the factory is built.
   */
  private final Provider<DiscoverContract.Router> routerProvider;

  private final Provider<HomeScreenContentRepository> homeScreenContentRepositoryProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<TrackRepository> trackRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public DiscoverPresenter_Factory(Provider<DiscoverContract.Router> routerProvider,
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
  public DiscoverPresenter get() {
    // Provider lookups run left to right in constructor-argument order; if any of them throws, no
    // presenter is created.
    return newInstance(routerProvider.get(), homeScreenContentRepositoryProvider.get(), buildingsPublicRepositoryProvider.get(), trackRepositoryProvider.get(), localizationProvider.get());
  }

  /**
   * Static shortcut equivalent to calling the constructor with the same five providers.
   */
  public static DiscoverPresenter_Factory create(
      Provider<DiscoverContract.Router> routerProvider,
      Provider<HomeScreenContentRepository> homeScreenContentRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<TrackRepository> trackRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new DiscoverPresenter_Factory(routerProvider, homeScreenContentRepositoryProvider, buildingsPublicRepositoryProvider, trackRepositoryProvider, localizationProvider);
  }

  /**
   * Skips the providers entirely, so callers that already hold the five dependencies can build a
   * presenter directly.
   */
  public static DiscoverPresenter newInstance(DiscoverContract.Router router,
      HomeScreenContentRepository homeScreenContentRepository,
      BuildingsPublicRepository buildingsPublicRepository, TrackRepository trackRepository,
      LocalizedStringsProvider localizedStringsProvider) {
    return new DiscoverPresenter(router, homeScreenContentRepository, buildingsPublicRepository, trackRepository, localizedStringsProvider);
  }
}
