/*
 * Builds CommunityForumPostPresenter objects from four providers: a router, a user-info
 * repository, a forum repository and a localized-strings provider. create only stores the
 * providers. Each get call asks every provider for a value and hands the four values to
 * newInstance, which calls the presenter constructor in the same parameter order. Callers that
 * already hold the four dependencies can call newInstance directly and skip the providers.
 */
package com.brilatix.modules.communityforumpost.details.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.communityforumpost.details.contract.CommunityForumPostContract;
import com.brilatix.services.CommunityForumRepository;
import com.brilatix.services.UserInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityForumPostPresenter_Factory implements Factory<CommunityForumPostPresenter> {
  private final Provider<CommunityForumPostContract.Router> routerProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  private final Provider<CommunityForumRepository> communityForumRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public CommunityForumPostPresenter_Factory(
      Provider<CommunityForumPostContract.Router> routerProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<CommunityForumRepository> communityForumRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.communityForumRepositoryProvider = communityForumRepositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  /**
   * Every provider is called afresh on each get, so whether two presenters share a router or
   * repository depends on the providers passed in, not on this factory. An exception from any
   * provider propagates before the presenter is built.
   */
  @Override
  public CommunityForumPostPresenter get() {
    return newInstance(routerProvider.get(), userInfoRepositoryProvider.get(), communityForumRepositoryProvider.get(), localizationProvider.get());
  }

  public static CommunityForumPostPresenter_Factory create(
      Provider<CommunityForumPostContract.Router> routerProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<CommunityForumRepository> communityForumRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new CommunityForumPostPresenter_Factory(routerProvider, userInfoRepositoryProvider, communityForumRepositoryProvider, localizationProvider);
  }

  public static CommunityForumPostPresenter newInstance(
      CommunityForumPostContract.Router router, UserInfoRepository userInfoRepository,
      CommunityForumRepository communityForumRepository,
      LocalizedStringsProvider localizationProvider) {
    return new CommunityForumPostPresenter(router, userInfoRepository, communityForumRepository, localizationProvider);
  }
}
