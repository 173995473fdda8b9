/*
 * Builds MicroFrontendPresenter instances for Dagger from six providers: a context, a router, the
 * buildings and user-info repositories, a token provider and shared preferences. The static create
 * method wraps the providers in a factory. get asks each provider for a value and passes the
 * values to newInstance, which calls the presenter constructor directly. Nothing is cached here,
 * so each get call yields a new presenter, and whether the dependencies are shared depends only on
 * the providers passed in.
 */
package com.brilatix.modules.microfrontend.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilatix.modules.microfrontend.contract.MicroFrontendContract;
import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.UserInfoRepository;
import com.brilatix.utils.tokenprovider.TokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MicroFrontendPresenter_Factory implements Factory<MicroFrontendPresenter> {
  /**
   * Providers are held rather than values, so each dependency is resolved only when get runs, not
   * when the factory is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MicroFrontendContract.Router> routerProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  private final Provider<TokenProvider> tokenProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MicroFrontendPresenter_Factory(Provider<Context> contextProvider,
      Provider<MicroFrontendContract.Router> routerProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<TokenProvider> tokenProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.tokenProvider = tokenProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MicroFrontendPresenter get() {
    // Each provider's get is called on every invocation, in the same order as the presenter
    // constructor's parameters; a provider that throws stops construction before any presenter
    // exists.
    return newInstance(contextProvider.get(), routerProvider.get(),
        buildingsPublicRepositoryProvider.get(), userInfoRepositoryProvider.get(),
        tokenProvider.get(), sharedPreferencesProvider.get());
  }

  public static MicroFrontendPresenter_Factory create(Provider<Context> contextProvider,
      Provider<MicroFrontendContract.Router> routerProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider, Provider<TokenProvider> tokenProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MicroFrontendPresenter_Factory(contextProvider, routerProvider, buildingsPublicRepositoryProvider, userInfoRepositoryProvider, tokenProvider, sharedPreferencesProvider);
  }

  /**
   * Lets callers that already hold the six values build a presenter without going through
   * providers.
   */
  public static MicroFrontendPresenter newInstance(Context context,
      MicroFrontendContract.Router router, BuildingsPublicRepository buildingsPublicRepository,
      UserInfoRepository userInfoRepository, TokenProvider tokenProvider,
      SharedPreferences sharedPreferences) {
    return new MicroFrontendPresenter(context, router, buildingsPublicRepository, userInfoRepository, tokenProvider, sharedPreferences);
  }
}
