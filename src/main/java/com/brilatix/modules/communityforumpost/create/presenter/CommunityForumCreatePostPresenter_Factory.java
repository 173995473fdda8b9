/*
 * Creates create-post presenters from four Providers: router, user info repository, forum
 * repository and localized strings. get() asks each Provider for a value in that order and passes
 * them to newInstance(), so every call returns a new presenter, and whether the dependencies are
 * shared depends on how those Providers cache. create() wraps a set of Providers in a factory,
 * while newInstance() builds directly from values the caller has already resolved.
 */
package com.brilatix.modules.communityforumpost.create.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.communityforumpost.create.contract.CommunityForumCreatePostContract;
import com.brilatix.services.CommunityForumRepository;
import com.brilatix.services.UserInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CommunityForumCreatePostPresenter_Factory implements Factory<CommunityForumCreatePostPresenter> {
  // One field per presenter constructor argument; all four are set once in the constructor and
  // never reassigned.
  private final Provider<CommunityForumCreatePostContract.Router> routerProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  private final Provider<CommunityForumRepository> communityForumRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public CommunityForumCreatePostPresenter_Factory(
      Provider<CommunityForumCreatePostContract.Router> routerProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<CommunityForumRepository> communityForumRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.communityForumRepositoryProvider = communityForumRepositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public CommunityForumCreatePostPresenter get() {
    // Argument order must match the presenter constructor's; if any Provider throws, no presenter
    // is built.
    return newInstance(routerProvider.get(), userInfoRepositoryProvider.get(), communityForumRepositoryProvider.get(), localizationProvider.get());
  }

  public static CommunityForumCreatePostPresenter_Factory create(
      Provider<CommunityForumCreatePostContract.Router> routerProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<CommunityForumRepository> communityForumRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new CommunityForumCreatePostPresenter_Factory(routerProvider, userInfoRepositoryProvider, communityForumRepositoryProvider, localizationProvider);
  }

  // Static path for callers that already hold the instances, such as a component resolving
  // dependencies itself; it does no null checks of its own.
  public static CommunityForumCreatePostPresenter newInstance(
      CommunityForumCreatePostContract.Router router, UserInfoRepository userInfoRepository,
      CommunityForumRepository communityForumRepository,
      LocalizedStringsProvider localizedStringsProvider) {
    return new CommunityForumCreatePostPresenter(router, userInfoRepository, communityForumRepository, localizedStringsProvider);
  }
}
