/*
 * Builds UpdatePasswordPresenter objects for dependency injection. Each instance keeps three
 * providers, and every get pulls one router, one user info repository and one localized strings
 * provider and passes them to the presenter constructor. The static create wraps providers into a
 * factory, while newInstance takes ready objects and uses no providers.
 */
package com.brilatix.modules.updatepassword.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.updatepassword.contract.UpdatePasswordContract;
import com.brilatix.services.UserInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatePasswordPresenter_Factory implements Factory<UpdatePasswordPresenter> {
  private final Provider<UpdatePasswordContract.Router> routerProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public UpdatePasswordPresenter_Factory(Provider<UpdatePasswordContract.Router> routerProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public UpdatePasswordPresenter get() {
    // Each call asks every provider again, so whether two presenters share a repository depends on
    // how those providers were bound, not on this factory.
    return newInstance(routerProvider.get(), userInfoRepositoryProvider.get(), localizationProvider.get());
  }

  public static UpdatePasswordPresenter_Factory create(
      Provider<UpdatePasswordContract.Router> routerProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new UpdatePasswordPresenter_Factory(routerProvider, userInfoRepositoryProvider, localizationProvider);
  }

  /**
   * Lets callers that already hold the three dependencies build a presenter without wrapping them
   * in providers; get delegates here too.
   */
  public static UpdatePasswordPresenter newInstance(UpdatePasswordContract.Router router,
      UserInfoRepository userInfoRepository, LocalizedStringsProvider localizationProvider) {
    return new UpdatePasswordPresenter(router, userInfoRepository, localizationProvider);
  }
}
