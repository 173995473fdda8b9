/*
 * Produces MaintenancePresenter objects from six providers, one for each constructor argument. The
 * constructor or create only stores the providers. get() reads each provider once, in the
 * constructor's argument order, and hands the results to newInstance, which calls the presenter
 * constructor directly. Nothing is cached, so every get() builds a new presenter and asks every
 * provider again.
 */
package com.brilatix.modules.maintenance.presenter;

import android.content.SharedPreferences;

import com.brilatix.core.di.DefaultModuleCustomizationsProvider;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.maintenance.contract.MaintenanceContract;
import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.TraitsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MaintenancePresenter_Factory implements Factory<MaintenancePresenter> {
  private final Provider<MaintenanceContract.Router> routerProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<TraitsRepository> traitsRepositoryProvider;

  private final Provider<DefaultModuleCustomizationsProvider> customizationsProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MaintenancePresenter_Factory(Provider<MaintenanceContract.Router> routerProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<TraitsRepository> traitsRepositoryProvider,
      Provider<DefaultModuleCustomizationsProvider> customizationsProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // The providers are only stored here; none of them is called until get().
    this.routerProvider = routerProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.traitsRepositoryProvider = traitsRepositoryProvider;
    this.customizationsProvider = customizationsProvider;
    this.localizationProvider = localizationProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MaintenancePresenter get() {
    // Provider results are passed on as returned, so whatever a provider yields reaches the
    // presenter constructor unchanged, including a null.
    return newInstance(routerProvider.get(), buildingsPublicRepositoryProvider.get(), traitsRepositoryProvider.get(), customizationsProvider.get(), localizationProvider.get(), sharedPreferencesProvider.get());
  }

  /**
   * Takes the same six providers as the constructor, in the same order, and only wraps them. No
   * provider is called until get().
   */
  public static MaintenancePresenter_Factory create(
      Provider<MaintenanceContract.Router> routerProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<TraitsRepository> traitsRepositoryProvider,
      Provider<DefaultModuleCustomizationsProvider> customizationsProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MaintenancePresenter_Factory(routerProvider, buildingsPublicRepositoryProvider, traitsRepositoryProvider, customizationsProvider, localizationProvider, sharedPreferencesProvider);
  }

  /**
   * Builds a presenter from values that are already resolved, without going through any provider.
   * A caller that has all six objects can therefore skip creating a factory instance.
   */
  public static MaintenancePresenter newInstance(MaintenanceContract.Router router,
      BuildingsPublicRepository buildingsPublicRepository, TraitsRepository traitsRepository,
      DefaultModuleCustomizationsProvider customizationsProvider,
      LocalizedStringsProvider localizationProvider, SharedPreferences sharedPreferences) {
    return new MaintenancePresenter(router, buildingsPublicRepository, traitsRepository, customizationsProvider, localizationProvider, sharedPreferences);
  }
}
