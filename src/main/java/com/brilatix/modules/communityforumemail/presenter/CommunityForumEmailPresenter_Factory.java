/*
 * Supplies CommunityForumEmailPresenter objects for Dagger from two providers, one for a
 * CommunityForumRepository and one for a LocalizedStringsProvider. Each get() asks both providers
 * for a value and passes them to newInstance, so a new presenter is built per call. Whether the
 * dependencies themselves are shared depends on how those providers are scoped.
 */
package com.brilatix.modules.communityforumemail.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.services.CommunityForumRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityForumEmailPresenter_Factory implements Factory<CommunityForumEmailPresenter> {
  private final Provider<CommunityForumRepository> communityForumRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public CommunityForumEmailPresenter_Factory(
      Provider<CommunityForumRepository> communityForumRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.communityForumRepositoryProvider = communityForumRepositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public CommunityForumEmailPresenter get() {
    return newInstance(communityForumRepositoryProvider.get(), localizationProvider.get());
  }

  public static CommunityForumEmailPresenter_Factory create(
      Provider<CommunityForumRepository> communityForumRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new CommunityForumEmailPresenter_Factory(communityForumRepositoryProvider, localizationProvider);
  }

  /**
   * Static path that skips the providers, for callers that already hold both dependencies. It adds
   * no null checks of its own and builds a new presenter each time.
   */
  public static CommunityForumEmailPresenter newInstance(
      CommunityForumRepository communityForumRepository,
      LocalizedStringsProvider localizedStringsProvider) {
    return new CommunityForumEmailPresenter(communityForumRepository, localizedStringsProvider);
  }
}
