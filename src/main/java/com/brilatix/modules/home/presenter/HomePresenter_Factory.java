/*
 * Builds HomePresenter objects from seventeen Provider instances, one for each HomePresenter
 * constructor parameter. The constructor and create only store the providers. get() pulls one
 * value from each provider and hands the seventeen results to newInstance, which calls the
 * HomePresenter constructor. Nothing is cached here, so every get() call yields a new presenter.
 * Whether its dependencies are shared depends on what stands behind the providers passed in.
 */
package com.brilatix.modules.home.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilatix.core.di.DefaultModuleCustomizationsProvider;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.macmanager.data.MACInterface;
import com.brilatix.mobileaccess.services.MobileAccessRepository;
import com.brilatix.modules.home.contract.HomeContract;
import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.CommunityForumRepository;
import com.brilatix.services.HomeScreenContentRepository;
import com.brilatix.services.MACRepository;
import com.brilatix.services.PromotedArticleRepository;
import com.brilatix.services.ThemeRepository;
import com.brilatix.services.TrackRepository;
import com.brilatix.services.TraitsRepository;
import com.brilatix.services.UserInfoRepository;
import com.brilatix.utils.tokenprovider.TokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so a component can use it wherever a Provider<HomePresenter> is
 * expected. Every field is final and set once in the constructor.
 */
public final class HomePresenter_Factory implements Factory<HomePresenter> {
  /**
   * Each field wraps one HomePresenter constructor argument. The positional order that matters is
   * the order in which get() and newInstance pass the resolved values, which matches the
   * constructor.
   */
  private final Provider<Context> contextProvider;

  private final Provider<HomeContract.Router> routerProvider;

  private final Provider<HomeScreenContentRepository> homeScreenContentRepositoryProvider;

  private final Provider<PromotedArticleRepository> promotedArticleRepositoryProvider;

  private final Provider<TraitsRepository> traitsRepositoryProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<ThemeRepository> themeRepositoryProvider;

  /**
   * Holds a Provider of TokenProvider, not a TokenProvider itself. get() calls it once to obtain
   * the eighth constructor argument.
   */
  private final Provider<TokenProvider> tokenProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  private final Provider<CommunityForumRepository> communityForumRepositoryProvider;

  /**
   * Supplies the MACInterface that newInstance receives as macManager and passes as the twelfth
   * constructor argument.
   */
  private final Provider<MACInterface> macManagerProvider;

  private final Provider<MACRepository> macRepositoryProvider;

  private final Provider<TrackRepository> trackRepositoryProvider;

  /**
   * Supplies the LocalizedStringsProvider that newInstance receives under the parameter name
   * localizationProvider and forwards unchanged as the fifteenth argument.
   */
  private final Provider<LocalizedStringsProvider> localizationProvider;

  private final Provider<MobileAccessRepository> mobileAccessRepositoryProvider;

  private final Provider<DefaultModuleCustomizationsProvider> customizationsProvider;

  /**
   * Only stores references and calls no provider. Building the factory therefore triggers no
   * dependency creation, and a provider is first touched when get() runs.
   */
  public HomePresenter_Factory(Provider<Context> contextProvider,
      Provider<HomeContract.Router> routerProvider,
      Provider<HomeScreenContentRepository> homeScreenContentRepositoryProvider,
      Provider<PromotedArticleRepository> promotedArticleRepositoryProvider,
      Provider<TraitsRepository> traitsRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<ThemeRepository> themeRepositoryProvider, Provider<TokenProvider> tokenProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<CommunityForumRepository> communityForumRepositoryProvider,
      Provider<MACInterface> macManagerProvider, Provider<MACRepository> macRepositoryProvider,
      Provider<TrackRepository> trackRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<MobileAccessRepository> mobileAccessRepositoryProvider,
      Provider<DefaultModuleCustomizationsProvider> customizationsProvider) {
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.homeScreenContentRepositoryProvider = homeScreenContentRepositoryProvider;
    this.promotedArticleRepositoryProvider = promotedArticleRepositoryProvider;
    this.traitsRepositoryProvider = traitsRepositoryProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.themeRepositoryProvider = themeRepositoryProvider;
    this.tokenProvider = tokenProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.communityForumRepositoryProvider = communityForumRepositoryProvider;
    this.macManagerProvider = macManagerProvider;
    this.macRepositoryProvider = macRepositoryProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
    this.localizationProvider = localizationProvider;
    this.mobileAccessRepositoryProvider = mobileAccessRepositoryProvider;
    this.customizationsProvider = customizationsProvider;
  }

  @Override
  public HomePresenter get() {
    // Calls each provider exactly once per get(), left to right in constructor order. A provider
    // that returns a new object each time gives this presenter its own instance. If any provider
    // throws, the call ends before the HomePresenter constructor runs, so no partly built
    // presenter is returned.
    return newInstance(contextProvider.get(), routerProvider.get(), homeScreenContentRepositoryProvider.get(), promotedArticleRepositoryProvider.get(), traitsRepositoryProvider.get(), buildingsPublicRepositoryProvider.get(), themeRepositoryProvider.get(), tokenProvider.get(), sharedPreferencesProvider.get(), userInfoRepositoryProvider.get(), communityForumRepositoryProvider.get(), macManagerProvider.get(), macRepositoryProvider.get(), trackRepositoryProvider.get(), localizationProvider.get(), mobileAccessRepositoryProvider.get(), customizationsProvider.get());
  }

  /**
   * Static entry point for obtaining the factory. It returns a new factory on every call.
   */
  public static HomePresenter_Factory create(Provider<Context> contextProvider,
      Provider<HomeContract.Router> routerProvider,
      Provider<HomeScreenContentRepository> homeScreenContentRepositoryProvider,
      Provider<PromotedArticleRepository> promotedArticleRepositoryProvider,
      Provider<TraitsRepository> traitsRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<ThemeRepository> themeRepositoryProvider, Provider<TokenProvider> tokenProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<CommunityForumRepository> communityForumRepositoryProvider,
      Provider<MACInterface> macManagerProvider, Provider<MACRepository> macRepositoryProvider,
      Provider<TrackRepository> trackRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<MobileAccessRepository> mobileAccessRepositoryProvider,
      Provider<DefaultModuleCustomizationsProvider> customizationsProvider) {
    // Forwards the same seventeen providers, in the same order, to the private-state constructor,
    // with no checks on them.
    return new HomePresenter_Factory(contextProvider, routerProvider, homeScreenContentRepositoryProvider, promotedArticleRepositoryProvider, traitsRepositoryProvider, buildingsPublicRepositoryProvider, themeRepositoryProvider, tokenProvider, sharedPreferencesProvider, userInfoRepositoryProvider, communityForumRepositoryProvider, macManagerProvider, macRepositoryProvider, trackRepositoryProvider, localizationProvider, mobileAccessRepositoryProvider, customizationsProvider);
  }

  /**
   * Lets a caller that already holds resolved dependencies build a presenter without any
   * providers.
   */
  public static HomePresenter newInstance(Context context, HomeContract.Router router,
      HomeScreenContentRepository homeScreenContentRepository,
      PromotedArticleRepository promotedArticleRepository, TraitsRepository traitsRepository,
      BuildingsPublicRepository buildingsPublicRepository, ThemeRepository themeRepository,
      TokenProvider tokenProvider, SharedPreferences sharedPreferences,
      UserInfoRepository userInfoRepository, CommunityForumRepository communityForumRepository,
      MACInterface macManager, MACRepository macRepository, TrackRepository trackRepository,
      LocalizedStringsProvider localizationProvider,
      MobileAccessRepository mobileAccessRepository,
      DefaultModuleCustomizationsProvider customizationsProvider) {
    // Passes the arguments straight into the HomePresenter constructor in the order received, with
    // no null checks here.
    return new HomePresenter(context, router, homeScreenContentRepository, promotedArticleRepository, traitsRepository, buildingsPublicRepository, themeRepository, tokenProvider, sharedPreferences, userInfoRepository, communityForumRepository, macManager, macRepository, trackRepository, localizationProvider, mobileAccessRepository, customizationsProvider);
  }
}
