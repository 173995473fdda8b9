/*
 * Supplies OfficeCapacityCreatePresenter objects to Dagger. The factory holds five javax.inject
 * Providers, one for each constructor argument. On each get(), it asks every provider for a value
 * and passes the values straight to the presenter's constructor. The static create method wraps
 * the providers in a new factory. newInstance builds a presenter from values already in hand,
 * without any provider, so both paths share one constructor call.
 */
package com.brilatix.modules.officecapacitynative.create.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.officecapacitynative.create.router.OfficeCapacityCreateRouter;
import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.OfficeCapacityRepository;
import com.brilatix.services.UserInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfficeCapacityCreatePresenter_Factory implements Factory<OfficeCapacityCreatePresenter> {
  /**
   * Each provider field is final and is set once in the constructor. None is checked for null
   * here, so a null provider fails only when get() is called.
   */
  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  private final Provider<OfficeCapacityRepository> officeCapacityRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  private final Provider<OfficeCapacityCreateRouter> routerProvider;

  public OfficeCapacityCreatePresenter_Factory(
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<OfficeCapacityRepository> officeCapacityRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<OfficeCapacityCreateRouter> routerProvider) {
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.officeCapacityRepositoryProvider = officeCapacityRepositoryProvider;
    this.localizationProvider = localizationProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public OfficeCapacityCreatePresenter get() {
    // The providers are read in constructor order, once per get(). The presenter itself is never
    // cached, so two calls to get() give two distinct presenters, whatever the providers return
    // for the dependencies.
    return newInstance(
        buildingsPublicRepositoryProvider.get(),
        userInfoRepositoryProvider.get(),
        officeCapacityRepositoryProvider.get(),
        localizationProvider.get(),
        routerProvider.get());
  }

  public static OfficeCapacityCreatePresenter_Factory create(
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<OfficeCapacityRepository> officeCapacityRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<OfficeCapacityCreateRouter> routerProvider) {
    return new OfficeCapacityCreatePresenter_Factory(buildingsPublicRepositoryProvider, userInfoRepositoryProvider, officeCapacityRepositoryProvider, localizationProvider, routerProvider);
  }

  /**
   * This takes values, not providers, so a caller that already holds the dependencies can build a
   * presenter without wrapping them.
   */
  public static OfficeCapacityCreatePresenter newInstance(
      BuildingsPublicRepository buildingsPublicRepository,
      UserInfoRepository userInfoRepository,
      OfficeCapacityRepository officeCapacityRepository,
      LocalizedStringsProvider localizedStringsProvider,
      OfficeCapacityCreateRouter router) {
    return new OfficeCapacityCreatePresenter(buildingsPublicRepository, userInfoRepository, officeCapacityRepository, localizedStringsProvider, router);
  }
}
