/*
 * Creates ViewAllModulesPresenter objects from eight dependency providers: context, router,
 * buildings public repository, traits repository, user info repository, token provider, shared
 * preferences and localized strings. get pulls one value from each provider and hands them to
 * newInstance, which calls the presenter constructor in the same order. create is a static
 * shortcut for the constructor. No presenter is cached, so every get yields a new presenter.
 */
package com.brilatix.modules.viewall.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.viewall.router.ViewAllModulesRouter;
import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.TraitsRepository;
import com.brilatix.services.UserInfoRepository;
import com.brilatix.utils.tokenprovider.TokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewAllModulesPresenter_Factory implements Factory<ViewAllModulesPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<ViewAllModulesRouter> routerProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<TraitsRepository> traitsRepositoryProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  /**
   * Holds a Provider of TokenProvider despite its name; get calls get on it to obtain the
   * TokenProvider itself.
   */
  private final Provider<TokenProvider> tokenProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  /**
   * Providers are stored as given without null checks, so a null provider only surfaces when get
   * runs.
   */
  public ViewAllModulesPresenter_Factory(Provider<Context> contextProvider,
      Provider<ViewAllModulesRouter> routerProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<TraitsRepository> traitsRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<TokenProvider> tokenProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.traitsRepositoryProvider = traitsRepositoryProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.tokenProvider = tokenProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public ViewAllModulesPresenter get() {
    // Providers are read left to right in constructor order, so if one throws, the ones after it
    // are never asked; a router provider, for example, is called once for each presenter.
    return newInstance(contextProvider.get(), routerProvider.get(), buildingsPublicRepositoryProvider.get(), traitsRepositoryProvider.get(), userInfoRepositoryProvider.get(), tokenProvider.get(), sharedPreferencesProvider.get(), localizationProvider.get());
  }

  public static ViewAllModulesPresenter_Factory create(Provider<Context> contextProvider,
      Provider<ViewAllModulesRouter> routerProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<TraitsRepository> traitsRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<TokenProvider> tokenProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new ViewAllModulesPresenter_Factory(contextProvider, routerProvider, buildingsPublicRepositoryProvider, traitsRepositoryProvider, userInfoRepositoryProvider, tokenProvider, sharedPreferencesProvider, localizationProvider);
  }

  /**
   * Parameter order mirrors the presenter constructor, and both get and outside callers with ready
   * objects rely on it; no provider is involved at this step.
   */
  public static ViewAllModulesPresenter newInstance(Context context,
      ViewAllModulesRouter router, BuildingsPublicRepository buildingsPublicRepository,
      TraitsRepository traitsRepository, UserInfoRepository userInfoRepository,
      TokenProvider tokenProvider, SharedPreferences sharedPreferences,
      LocalizedStringsProvider localizationProvider) {
    return new ViewAllModulesPresenter(context, router, buildingsPublicRepository, traitsRepository, userInfoRepository, tokenProvider, sharedPreferences, localizationProvider);
  }
}
