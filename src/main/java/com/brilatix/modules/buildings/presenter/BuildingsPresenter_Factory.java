/*
 * Builds BuildingsPresenter instances from four providers. get() pulls one value from each
 * provider and passes them to newInstance in constructor order. create() wraps the providers in a
 * factory, while newInstance builds a presenter straight from values it is given.
 */
package com.brilatix.modules.buildings.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.buildings.contract.BuildingsContract;
import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.ThemeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BuildingsPresenter_Factory implements Factory<BuildingsPresenter> {
  /**
   * Decides router identity: a caching provider such as a DoubleCheck wrapper makes every
   * presenter share one router, while an unscoped one gives each presenter its own.
   */
  private final Provider<BuildingsContract.Router> routerProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<ThemeRepository> themeRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public BuildingsPresenter_Factory(Provider<BuildingsContract.Router> routerProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<ThemeRepository> themeRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.themeRepositoryProvider = themeRepositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public BuildingsPresenter get() {
    // Every call builds a new presenter. The providers are queried in the order router, buildings
    // repository, theme, localization, so any work those providers do happens in that order.
    return newInstance(routerProvider.get(), buildingsPublicRepositoryProvider.get(), themeRepositoryProvider.get(), localizationProvider.get());
  }

  public static BuildingsPresenter_Factory create(
      Provider<BuildingsContract.Router> routerProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<ThemeRepository> themeRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new BuildingsPresenter_Factory(routerProvider, buildingsPublicRepositoryProvider, themeRepositoryProvider, localizationProvider);
  }

  /**
   * Bypasses providers and does no null checks; the arguments reach the constructor exactly as
   * given.
   */
  public static BuildingsPresenter newInstance(BuildingsContract.Router router,
      BuildingsPublicRepository buildingsPublicRepository, ThemeRepository themeRepository,
      LocalizedStringsProvider localizationProvider) {
    return new BuildingsPresenter(router, buildingsPublicRepository, themeRepository, localizationProvider);
  }
}
