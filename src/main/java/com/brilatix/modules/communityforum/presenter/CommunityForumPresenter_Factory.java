/*
 * Builds CommunityForumPresenter instances from six providers. get() draws one value from each
 * provider and forwards them to newInstance in constructor order. create() only wraps the
 * providers, so no provider is queried until get() is called.
 */
package com.brilatix.modules.communityforum.presenter;

import android.content.SharedPreferences;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.communityforum.contract.CommunityForumContract;
import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.CommunityForumRepository;
import com.brilatix.services.UserInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityForumPresenter_Factory implements Factory<CommunityForumPresenter> {
  /**
   * Whether presenters share a router depends on this provider: a caching wrapper such as
   * DoubleCheck returns the same router each time.
   */
  private final Provider<CommunityForumContract.Router> routerProvider;

  private final Provider<CommunityForumRepository> communityForumRepositoryProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  /**
   * Shared preferences for the presenter, kept separate from any preferences a caller passes to
   * the fragment itself.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public CommunityForumPresenter_Factory(Provider<CommunityForumContract.Router> routerProvider,
      Provider<CommunityForumRepository> communityForumRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.communityForumRepositoryProvider = communityForumRepositoryProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public CommunityForumPresenter get() {
    // Produces a new presenter on every call. The providers are queried router first and
    // localization last, in the same order as the constructor parameters, so swapping parameters
    // in the presenter's constructor would require changing this call.
    return newInstance(routerProvider.get(), communityForumRepositoryProvider.get(), buildingsPublicRepositoryProvider.get(), userInfoRepositoryProvider.get(), sharedPreferencesProvider.get(), localizationProvider.get());
  }

  public static CommunityForumPresenter_Factory create(
      Provider<CommunityForumContract.Router> routerProvider,
      Provider<CommunityForumRepository> communityForumRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new CommunityForumPresenter_Factory(routerProvider, communityForumRepositoryProvider, buildingsPublicRepositoryProvider, userInfoRepositoryProvider, sharedPreferencesProvider, localizationProvider);
  }

  /**
   * Constructs directly from values without null checks, so a null argument reaches the presenter
   * unchanged.
   */
  public static CommunityForumPresenter newInstance(CommunityForumContract.Router router,
      CommunityForumRepository communityForumRepository,
      BuildingsPublicRepository buildingsPublicRepository, UserInfoRepository userInfoRepository,
      SharedPreferences sharedPreferences, LocalizedStringsProvider localizationProvider) {
    return new CommunityForumPresenter(router, communityForumRepository, buildingsPublicRepository, userInfoRepository, sharedPreferences, localizationProvider);
  }
}
