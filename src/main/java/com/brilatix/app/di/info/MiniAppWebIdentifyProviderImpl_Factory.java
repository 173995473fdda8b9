/*
 * Assembles MiniAppWebIdentifyProviderImpl for Dagger from eight dependencies: a Context,
 * SharedPreferences, a TokenProvider, and the user-info, public-buildings, theme, web-identity and
 * companies repositories. The factory keeps one Provider per dependency and calls none of them
 * until get(). get() reads every provider in constructor order and passes the results to
 * newInstance. newInstance is the single place the implementation's constructor is invoked, so
 * each call returns a new instance.
 */
package com.brilatix.app.di.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.CompaniesRepository;
import com.brilatix.services.ThemeRepository;
import com.brilatix.services.UserInfoRepository;
import com.brilatix.services.WebIdentityRepository;
import com.brilatix.utils.tokenprovider.TokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MiniAppWebIdentifyProviderImpl_Factory implements Factory<MiniAppWebIdentifyProviderImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<ThemeRepository> themeRepositoryProvider;

  /**
   * SharedPreferences is injected through a provider like the rest, so which preferences instance
   * is supplied is decided by its binding, not here.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<WebIdentityRepository> webIdentityRepositoryProvider;

  private final Provider<CompaniesRepository> companiesRepositoryProvider;

  /**
   * Named tokenProvider rather than with a Provider suffix; its get() returns the TokenProvider
   * handed to the implementation.
   */
  private final Provider<TokenProvider> tokenProvider;

  /**
   * The eight providers are kept in the same order as the implementation's constructor parameters,
   * which get() relies on when it forwards values by position.
   */
  public MiniAppWebIdentifyProviderImpl_Factory(Provider<Context> contextProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<ThemeRepository> themeRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<WebIdentityRepository> webIdentityRepositoryProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<TokenProvider> tokenProvider) {
    this.contextProvider = contextProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.themeRepositoryProvider = themeRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.webIdentityRepositoryProvider = webIdentityRepositoryProvider;
    this.companiesRepositoryProvider = companiesRepositoryProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public MiniAppWebIdentifyProviderImpl get() {
    // The eight get() calls run left to right, so a failure in the web-identity provider happens
    // after the first five have been resolved and before the companies and token providers are
    // touched.
    return newInstance(contextProvider.get(), userInfoRepositoryProvider.get(), buildingsPublicRepositoryProvider.get(), themeRepositoryProvider.get(), sharedPreferencesProvider.get(), webIdentityRepositoryProvider.get(), companiesRepositoryProvider.get(), tokenProvider.get());
  }

  public static MiniAppWebIdentifyProviderImpl_Factory create(Provider<Context> contextProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<ThemeRepository> themeRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<WebIdentityRepository> webIdentityRepositoryProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<TokenProvider> tokenProvider) {
    // Static twin of the constructor; it returns a new factory on each call, unlike the
    // dependency-free factories that share a holder instance.
    return new MiniAppWebIdentifyProviderImpl_Factory(contextProvider, userInfoRepositoryProvider, buildingsPublicRepositoryProvider, themeRepositoryProvider, sharedPreferencesProvider, webIdentityRepositoryProvider, companiesRepositoryProvider, tokenProvider);
  }

  public static MiniAppWebIdentifyProviderImpl newInstance(Context context,
      UserInfoRepository userInfoRepository,
      BuildingsPublicRepository buildingsPublicRepository, ThemeRepository themeRepository,
      SharedPreferences sharedPreferences, WebIdentityRepository webIdentityRepository,
      CompaniesRepository companiesRepository, TokenProvider tokenProvider) {
    // Constructs the object directly from resolved values, for callers outside the provider path.
    return new MiniAppWebIdentifyProviderImpl(context, userInfoRepository, buildingsPublicRepository, themeRepository, sharedPreferences, webIdentityRepository, companiesRepository, tokenProvider);
  }
}
