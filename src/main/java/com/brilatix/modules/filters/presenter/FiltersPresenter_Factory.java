/*
 * Builds FiltersPresenter objects for Dagger from four providers: a router, a home-screen content
 * repository, a public buildings repository and a localized-strings source. A component calls
 * create once to wrap its providers, then calls get whenever it needs a presenter. get pulls one
 * value from every provider and hands them to newInstance, which calls the presenter constructor.
 * The factory holds only the four providers, so whether get receives shared or fresh dependencies
 * depends on how those providers are scoped.
 */
package com.brilatix.modules.filters.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.filters.contract.FiltersContract;
import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.HomeScreenContentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FiltersPresenter_Factory implements Factory<FiltersPresenter> {
  private final Provider<FiltersContract.Router> routerProvider;

  private final Provider<HomeScreenContentRepository> homeScreenContentRepositoryProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public FiltersPresenter_Factory(Provider<FiltersContract.Router> routerProvider,
      Provider<HomeScreenContentRepository> homeScreenContentRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.homeScreenContentRepositoryProvider = homeScreenContentRepositoryProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public FiltersPresenter get() {
    return newInstance(routerProvider.get(), homeScreenContentRepositoryProvider.get(), buildingsPublicRepositoryProvider.get(), localizationProvider.get());
  }

  public static FiltersPresenter_Factory create(Provider<FiltersContract.Router> routerProvider,
      Provider<HomeScreenContentRepository> homeScreenContentRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new FiltersPresenter_Factory(routerProvider, homeScreenContentRepositoryProvider, buildingsPublicRepositoryProvider, localizationProvider);
  }

  /**
   * Takes ready dependencies directly, so code that already holds them can build a presenter
   * without wrapping them in providers.
   */
  public static FiltersPresenter newInstance(FiltersContract.Router router,
      HomeScreenContentRepository homeScreenContentRepository,
      BuildingsPublicRepository buildingsPublicRepository,
      LocalizedStringsProvider localizationProvider) {
    return new FiltersPresenter(router, homeScreenContentRepository, buildingsPublicRepository, localizationProvider);
  }
}
