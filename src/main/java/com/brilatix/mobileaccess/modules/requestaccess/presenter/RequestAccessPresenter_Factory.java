/*
 * Supplies RequestAccessPresenter instances from four providers: the mobile access repository, the
 * default building UUID provider, SharedPreferences and localized strings. get() resolves the
 * providers in that order and passes the values to newInstance, which calls the presenter
 * constructor. Both create and the public constructor only store the providers.
 */
package com.brilatix.mobileaccess.modules.requestaccess.presenter;

import android.content.SharedPreferences;

import com.brilatix.core.di.DefaultBuildingUuidProvider;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.mobileaccess.services.MobileAccessRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestAccessPresenter_Factory implements Factory<RequestAccessPresenter> {
  private final Provider<MobileAccessRepository> mobileAccessRepositoryProvider;

  private final Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  /**
   * The four provider types all differ, so a misordered argument fails to compile instead of
   * wiring the wrong dependency.
   */
  public RequestAccessPresenter_Factory(
      Provider<MobileAccessRepository> mobileAccessRepositoryProvider,
      Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.mobileAccessRepositoryProvider = mobileAccessRepositoryProvider;
    this.defaultBuildingUuidProvider = defaultBuildingUuidProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public RequestAccessPresenter get() {
    // Returns a new presenter on every call and queries each provider again. If one provider
    // throws, the later ones are not reached and no presenter is built.
    return newInstance(mobileAccessRepositoryProvider.get(), defaultBuildingUuidProvider.get(), sharedPreferencesProvider.get(), localizationProvider.get());
  }

  public static RequestAccessPresenter_Factory create(
      Provider<MobileAccessRepository> mobileAccessRepositoryProvider,
      Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new RequestAccessPresenter_Factory(mobileAccessRepositoryProvider, defaultBuildingUuidProvider, sharedPreferencesProvider, localizationProvider);
  }

  /**
   * Builds a presenter directly from values that are already resolved, with no providers involved.
   */
  public static RequestAccessPresenter newInstance(MobileAccessRepository mobileAccessRepository,
      DefaultBuildingUuidProvider defaultBuildingUuidProvider,
      SharedPreferences sharedPreferences, LocalizedStringsProvider localization) {
    return new RequestAccessPresenter(mobileAccessRepository, defaultBuildingUuidProvider, sharedPreferences, localization);
  }
}
