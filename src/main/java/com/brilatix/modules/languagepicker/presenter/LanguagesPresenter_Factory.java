/*
 * Builds LanguagesPresenter instances from four providers: a router, SharedPreferences, a
 * LocalizationRepository and a LocalizedStringsProvider. A caller gets the factory through create.
 * Each get then resolves all four providers and passes the results to newInstance, which calls the
 * presenter constructor with them in that same order.
 */
package com.brilatix.modules.languagepicker.presenter;

import android.content.SharedPreferences;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.languagepicker.contract.LanguagesContract;
import com.brilatix.services.LocalizationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LanguagesPresenter_Factory implements Factory<LanguagesPresenter> {
  /**
   * These are held as providers, so nothing is resolved until get is called. Whether a provider
   * hands back a shared object or a new one on each call depends on the provider passed in, not on
   * this class.
   */
  private final Provider<LanguagesContract.Router> routerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<LocalizationRepository> localizationRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public LanguagesPresenter_Factory(Provider<LanguagesContract.Router> routerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizationRepository> localizationRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.localizationRepositoryProvider = localizationRepositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public LanguagesPresenter get() {
    // Nothing is cached here. Every call resolves the providers again, left to right, and
    // constructs a new presenter, so two calls give two distinct presenters.
    return newInstance(routerProvider.get(), sharedPreferencesProvider.get(), localizationRepositoryProvider.get(), localizationProvider.get());
  }

  public static LanguagesPresenter_Factory create(
      Provider<LanguagesContract.Router> routerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizationRepository> localizationRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new LanguagesPresenter_Factory(routerProvider, sharedPreferencesProvider, localizationRepositoryProvider, localizationProvider);
  }

  public static LanguagesPresenter newInstance(LanguagesContract.Router router,
      SharedPreferences sharedPreferences, LocalizationRepository localizationRepository,
      LocalizedStringsProvider localizationProvider) {
    return new LanguagesPresenter(router, sharedPreferences, localizationRepository, localizationProvider);
  }
}
