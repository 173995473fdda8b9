/*
 * Builds CommunityForumPostProfilePresenter objects from a router provider and a localized-strings
 * provider. create stores both providers; each get call reads one value from each and passes them
 * to newInstance, which calls the two-argument presenter constructor.
 */
package com.brilatix.modules.communityforumpost.profile.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.communityforumpost.profile.contract.CommunityForumPostProfileContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityForumPostProfilePresenter_Factory implements Factory<CommunityForumPostProfilePresenter> {
  private final Provider<CommunityForumPostProfileContract.Router> routerProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public CommunityForumPostProfilePresenter_Factory(
      Provider<CommunityForumPostProfileContract.Router> routerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.localizationProvider = localizationProvider;
  }

  /**
   * Every call produces a new presenter. The profile component calls this presenter's constructor
   * directly rather than going through this factory.
   */
  @Override
  public CommunityForumPostProfilePresenter get() {
    return newInstance(routerProvider.get(), localizationProvider.get());
  }

  public static CommunityForumPostProfilePresenter_Factory create(
      Provider<CommunityForumPostProfileContract.Router> routerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new CommunityForumPostProfilePresenter_Factory(routerProvider, localizationProvider);
  }

  public static CommunityForumPostProfilePresenter newInstance(
      CommunityForumPostProfileContract.Router router,
      LocalizedStringsProvider localizationProvider) {
    return new CommunityForumPostProfilePresenter(router, localizationProvider);
  }
}
