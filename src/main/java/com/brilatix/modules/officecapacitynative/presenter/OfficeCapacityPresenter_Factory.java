/*
 * Supplies OfficeCapacityPresenter objects to Dagger from five javax.inject Providers, one for
 * each constructor argument. The arguments are repositories for buildings, user info and office
 * capacity, a localized strings provider and an OfficeCapacityRouter. get() draws one value from
 * each provider and hands them, in constructor order, to newInstance. newInstance is the only
 * place in this class where the presenter constructor is called; create is a static shorthand for
 * the factory's constructor.
 */
package com.brilatix.modules.officecapacitynative.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.officecapacitynative.router.OfficeCapacityRouter;
import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.OfficeCapacityRepository;
import com.brilatix.services.UserInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfficeCapacityPresenter_Factory implements Factory<OfficeCapacityPresenter> {
  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  private final Provider<OfficeCapacityRepository> officeCapacityRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  /**
   * All five fields are final and assigned once. A null provider is not rejected here and only
   * shows up as a NullPointerException on get().
   */
  private final Provider<OfficeCapacityRouter> routerProvider;

  public OfficeCapacityPresenter_Factory(
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<OfficeCapacityRepository> officeCapacityRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<OfficeCapacityRouter> routerProvider) {
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.officeCapacityRepositoryProvider = officeCapacityRepositoryProvider;
    this.localizationProvider = localizationProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public OfficeCapacityPresenter get() {
    // Every call creates a new presenter. Whether its dependencies are shared depends only on what
    // each provider returns.
    return newInstance(
        buildingsPublicRepositoryProvider.get(),
        userInfoRepositoryProvider.get(),
        officeCapacityRepositoryProvider.get(),
        localizationProvider.get(),
        routerProvider.get());
  }

  /**
   * This is equivalent to calling the public constructor, so callers can obtain the factory
   * without using new.
   */
  public static OfficeCapacityPresenter_Factory create(
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<OfficeCapacityRepository> officeCapacityRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<OfficeCapacityRouter> routerProvider) {
    return new OfficeCapacityPresenter_Factory(buildingsPublicRepositoryProvider, userInfoRepositoryProvider, officeCapacityRepositoryProvider, localizationProvider, routerProvider);
  }

  /**
   * Callers that already hold the dependencies can build a presenter directly, skipping the
   * providers.
   */
  public static OfficeCapacityPresenter newInstance(
      BuildingsPublicRepository buildingsPublicRepository,
      UserInfoRepository userInfoRepository,
      OfficeCapacityRepository officeCapacityRepository,
      LocalizedStringsProvider localizedStringsProvider,
      OfficeCapacityRouter router) {
    return new OfficeCapacityPresenter(buildingsPublicRepository, userInfoRepository, officeCapacityRepository, localizedStringsProvider, router);
  }
}
