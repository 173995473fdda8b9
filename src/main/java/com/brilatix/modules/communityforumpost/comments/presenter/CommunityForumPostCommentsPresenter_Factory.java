/*
 * Supplies CommunityForumPostCommentsPresenter objects for Dagger from five providers: the
 * contract Router, the forum and user-info repositories, an EmbraceEventsListener and a
 * LocalizedStringsProvider. The factory stores the providers unchanged. Each get() reads every
 * provider once, in constructor order, and passes the values to newInstance, which calls the
 * presenter constructor directly. Each call yields a new presenter. Whether a dependency is
 * shared, such as one router per screen, is decided by how the supplied providers are scoped.
 */
package com.brilatix.modules.communityforumpost.comments.presenter;

import com.brilatix.core.di.EmbraceEventsListener;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.communityforumpost.comments.contract.CommunityForumPostCommentsContract;
import com.brilatix.services.CommunityForumRepository;
import com.brilatix.services.UserInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityForumPostCommentsPresenter_Factory implements Factory<CommunityForumPostCommentsPresenter> {
  /**
   * Typed to the contract interface rather than the concrete router, so a caller can supply any
   * Router implementation.
   */
  private final Provider<CommunityForumPostCommentsContract.Router> routerProvider;

  private final Provider<CommunityForumRepository> communityForumRepositoryProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  private final Provider<EmbraceEventsListener> embraceEventsListenerProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public CommunityForumPostCommentsPresenter_Factory(Provider<CommunityForumPostCommentsContract.Router> routerProvider,
      Provider<CommunityForumRepository> communityForumRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.communityForumRepositoryProvider = communityForumRepositoryProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.embraceEventsListenerProvider = embraceEventsListenerProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public CommunityForumPostCommentsPresenter get() {
    // No caching happens here: two get() calls give two presenters, and each provider is asked
    // again, so an unscoped provider yields fresh dependencies too.
    return newInstance(routerProvider.get(), communityForumRepositoryProvider.get(), userInfoRepositoryProvider.get(), embraceEventsListenerProvider.get(), localizationProvider.get());
  }

  public static CommunityForumPostCommentsPresenter_Factory create(Provider<CommunityForumPostCommentsContract.Router> routerProvider,
      Provider<CommunityForumRepository> communityForumRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new CommunityForumPostCommentsPresenter_Factory(routerProvider, communityForumRepositoryProvider, userInfoRepositoryProvider, embraceEventsListenerProvider, localizationProvider);
  }

  /**
   * Bypasses the providers for callers that already hold all five values, and adds no null checks
   * of its own.
   */
  public static CommunityForumPostCommentsPresenter newInstance(CommunityForumPostCommentsContract.Router router,
      CommunityForumRepository communityForumRepository, UserInfoRepository userInfoRepository,
      EmbraceEventsListener embraceEventsListener,
      LocalizedStringsProvider localizedStringsProvider) {
    return new CommunityForumPostCommentsPresenter(router, communityForumRepository, userInfoRepository, embraceEventsListener, localizedStringsProvider);
  }
}
