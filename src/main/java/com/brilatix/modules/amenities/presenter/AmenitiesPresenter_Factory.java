/*
 * Builds AmenitiesPresenter objects from five providers: router, amenities repository, public
 * buildings repository, shared preferences and localized strings. The constructor and create()
 * only store them. Each get() asks every provider for one value and hands all five to
 * newInstance(), which builds a new presenter.
 */
package com.brilatix.modules.amenities.presenter;

import android.content.SharedPreferences;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.amenities.contract.AmenitiesContract;
import com.brilatix.services.AmenitiesRepository;
import com.brilatix.services.BuildingsPublicRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AmenitiesPresenter_Factory implements Factory<AmenitiesPresenter> {
  private final Provider<AmenitiesContract.Router> routerProvider;

  private final Provider<AmenitiesRepository> amenitiesRepositoryProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public AmenitiesPresenter_Factory(
      Provider<AmenitiesContract.Router> routerProvider,
      Provider<AmenitiesRepository> amenitiesRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.amenitiesRepositoryProvider = amenitiesRepositoryProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public AmenitiesPresenter get() {
    // The argument order matches the AmenitiesPresenter constructor. Since all five types differ,
    // a wrong order fails to compile rather than mixing up values.
    return newInstance(
        routerProvider.get(),
        amenitiesRepositoryProvider.get(),
        buildingsPublicRepositoryProvider.get(),
        sharedPreferencesProvider.get(),
        localizationProvider.get());
  }

  /**
   * No provider is checked here, so a null provider only shows up as a NullPointerException on the
   * first get().
   */
  public static AmenitiesPresenter_Factory create(
      Provider<AmenitiesContract.Router> routerProvider,
      Provider<AmenitiesRepository> amenitiesRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new AmenitiesPresenter_Factory(
        routerProvider,
        amenitiesRepositoryProvider,
        buildingsPublicRepositoryProvider,
        sharedPreferencesProvider,
        localizationProvider);
  }

  /**
   * DaggerAmenitiesComponent in this document calls the AmenitiesPresenter constructor itself and
   * does not go through this factory. A change to that constructor therefore has to be made in
   * both places.
   */
  public static AmenitiesPresenter newInstance(
      AmenitiesContract.Router router,
      AmenitiesRepository amenitiesRepository,
      BuildingsPublicRepository buildingsPublicRepository,
      SharedPreferences sharedPreferences,
      LocalizedStringsProvider localizationProvider) {
    return new AmenitiesPresenter(
        router,
        amenitiesRepository,
        buildingsPublicRepository,
        sharedPreferences,
        localizationProvider);
  }
}
