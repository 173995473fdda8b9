/*
 * Builds FarmsDialogPresenter instances from four providers: a FarmsDialogContract.Router, a farms
 * repository, Android SharedPreferences and a localized-strings provider. get() takes one value
 * from each provider and passes them to newInstance, which calls the presenter constructor, so
 * every get() yields a new presenter. create wraps the providers, and newInstance serves callers
 * that already hold the dependencies.
 */
package com.brilatix.modules.farms.presenter;

import android.content.SharedPreferences;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.farms.contract.FarmsDialogContract;
import com.brilatix.services.FarmsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FarmsDialogPresenter_Factory implements Factory<FarmsDialogPresenter> {
  private final Provider<FarmsDialogContract.Router> routerProvider;

  private final Provider<FarmsRepository> farmsRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public FarmsDialogPresenter_Factory(Provider<FarmsDialogContract.Router> routerProvider,
      Provider<FarmsRepository> farmsRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.farmsRepositoryProvider = farmsRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public FarmsDialogPresenter get() {
    // The router comes from a provider like the other arguments, so whether each presenter gets
    // its own router or shares one depends on how routerProvider was bound.
    return newInstance(routerProvider.get(), farmsRepositoryProvider.get(), sharedPreferencesProvider.get(), localizationProvider.get());
  }

  public static FarmsDialogPresenter_Factory create(
      Provider<FarmsDialogContract.Router> routerProvider,
      Provider<FarmsRepository> farmsRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new FarmsDialogPresenter_Factory(routerProvider, farmsRepositoryProvider, sharedPreferencesProvider, localizationProvider);
  }

  /**
   * Accepts any FarmsDialogContract.Router, not only FarmsDialogRouter.
   */
  public static FarmsDialogPresenter newInstance(FarmsDialogContract.Router router,
      FarmsRepository farmsRepository, SharedPreferences sharedPreferences,
      LocalizedStringsProvider localizationProvider) {
    return new FarmsDialogPresenter(router, farmsRepository, sharedPreferences, localizationProvider);
  }
}
