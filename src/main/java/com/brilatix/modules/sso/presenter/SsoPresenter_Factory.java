/*
 * Builds SsoPresenter instances for Dagger from seven providers, one for each constructor
 * argument. The get method pulls one value from every provider and passes them to newInstance,
 * which calls the constructor directly. The static create method is the usual entry point and only
 * wraps the providers. Arguments pass by position at each step, so provider order must match the
 * constructor's parameter order.
 */
package com.brilatix.modules.sso.presenter;

import android.content.Context;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.sso.router.SsoRouter;
import com.brilatix.services.AuthRepository;
import com.brilatix.services.SsoRepository;
import com.brilatix.services.UserInfoRepository;
import com.brilatix.utils.tokenprovider.TokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SsoPresenter_Factory implements Factory<SsoPresenter> {
  private final Provider<SsoRepository> ssoRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  private final Provider<SsoRouter> routerProvider;

  private final Provider<TokenProvider> tokenProvider;

  private final Provider<Context> contextProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  /**
   * Stores the providers without calling them and without null checks, so a null provider fails
   * only later, when get runs.
   */
  public SsoPresenter_Factory(Provider<SsoRepository> ssoRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider, Provider<SsoRouter> routerProvider,
      Provider<TokenProvider> tokenProvider, Provider<Context> contextProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider) {
    this.ssoRepositoryProvider = ssoRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.localizationProvider = localizationProvider;
    this.routerProvider = routerProvider;
    this.tokenProvider = tokenProvider;
    this.contextProvider = contextProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
  }

  @Override
  public SsoPresenter get() {
    // All seven providers are queried again on every call and a new presenter is built each time.
    // Whether the dependencies are shared or fresh depends on how each provider was built, because
    // this factory caches nothing.
    return newInstance(ssoRepositoryProvider.get(), authRepositoryProvider.get(), localizationProvider.get(), routerProvider.get(), tokenProvider.get(), contextProvider.get(), userInfoRepositoryProvider.get());
  }

  public static SsoPresenter_Factory create(Provider<SsoRepository> ssoRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider, Provider<SsoRouter> routerProvider,
      Provider<TokenProvider> tokenProvider, Provider<Context> contextProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider) {
    return new SsoPresenter_Factory(ssoRepositoryProvider, authRepositoryProvider, localizationProvider, routerProvider, tokenProvider, contextProvider, userInfoRepositoryProvider);
  }

  /**
   * Lets callers that already hold the dependencies skip the providers. Two of the parameters are
   * named differently from the constructor arguments they fill.
   */
  public static SsoPresenter newInstance(SsoRepository ssoRepository,
      AuthRepository authRepository, LocalizedStringsProvider localizationProvider,
      SsoRouter router, TokenProvider tokenProvider, Context context,
      UserInfoRepository userInfoRepository) {
    return new SsoPresenter(ssoRepository, authRepository, localizationProvider, router, tokenProvider, context, userInfoRepository);
  }
}
