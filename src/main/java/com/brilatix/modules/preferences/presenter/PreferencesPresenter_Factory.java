/*
 * Supplies PreferencesPresenter instances from two providers, one for the community forum
 * repository and one for localized strings. get() resolves both in constructor order and passes
 * them to newInstance, which calls the constructor. create wraps the providers without caching
 * anything, so each get() returns a new presenter.
 */
package com.brilatix.modules.preferences.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.services.CommunityForumRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class PreferencesPresenter_Factory implements Factory<PreferencesPresenter> {
  private final Provider<CommunityForumRepository> communityForumRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public PreferencesPresenter_Factory(
      Provider<CommunityForumRepository> communityForumRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.communityForumRepositoryProvider = communityForumRepositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public PreferencesPresenter get() {
    // The repository provider is resolved before the localization one, following Java's
    // left-to-right argument evaluation. If the first provider fails, the second is never called.
    return newInstance(communityForumRepositoryProvider.get(), localizationProvider.get());
  }

  public static PreferencesPresenter_Factory create(
      Provider<CommunityForumRepository> communityForumRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new PreferencesPresenter_Factory(communityForumRepositoryProvider, localizationProvider);
  }

  public static PreferencesPresenter newInstance(
      CommunityForumRepository communityForumRepository,
      LocalizedStringsProvider localizationProvider) {
    return new PreferencesPresenter(communityForumRepository, localizationProvider);
  }
}
