/*
 * Builds CompaniesPresenter instances for dependency injection from five providers given at
 * construction. Callers get a factory through create. Each get call pulls one value from every
 * provider and passes them to newInstance, which calls the presenter constructor. Nothing is
 * cached here, so whether repeated get calls share dependencies depends only on what the supplied
 * providers return.
 */
package com.brilatix.modules.companies.presenter;

import android.content.SharedPreferences;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.companies.contract.CompaniesContract;
import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.CompaniesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CompaniesPresenter_Factory implements Factory<CompaniesPresenter> {
  // Providers are stored rather than resolved, so nothing is fetched until get runs; each one
  // supplies exactly one presenter constructor argument.
  private final Provider<CompaniesContract.Router> routerProvider;

  private final Provider<CompaniesRepository> companiesRepositoryProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public CompaniesPresenter_Factory(Provider<CompaniesContract.Router> routerProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.companiesRepositoryProvider = companiesRepositoryProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public CompaniesPresenter get() {
    // Arguments follow the constructor's order: router, companies repository, public buildings
    // repository, preferences, then strings provider. Every call builds a separate presenter.
    return newInstance(routerProvider.get(), companiesRepositoryProvider.get(), buildingsPublicRepositoryProvider.get(), sharedPreferencesProvider.get(), localizationProvider.get());
  }

  public static CompaniesPresenter_Factory create(
      Provider<CompaniesContract.Router> routerProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new CompaniesPresenter_Factory(routerProvider, companiesRepositoryProvider, buildingsPublicRepositoryProvider, sharedPreferencesProvider, localizationProvider);
  }

  // Lets code that already holds the five dependencies build a presenter without wrapping them in
  // providers.
  public static CompaniesPresenter newInstance(CompaniesContract.Router router,
      CompaniesRepository companiesRepository,
      BuildingsPublicRepository buildingsPublicRepository, SharedPreferences sharedPreferences,
      LocalizedStringsProvider localizedStringsProvider) {
    return new CompaniesPresenter(router, companiesRepository, buildingsPublicRepository, sharedPreferences, localizedStringsProvider);
  }
}
