/*
 * Builds MiniAppProxyInfoProviderImpl for Dagger from five dependencies: a Context, a
 * TokenProvider, and the user-info, theme and public-buildings repositories. The constructor and
 * create() only store the providers; nothing is resolved until get(). get() pulls one value from
 * each provider and forwards them to newInstance, which calls the constructor. Each get()
 * therefore yields a new instance.
 */
package com.brilatix.app.di.info;

import android.content.Context;

import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.ThemeRepository;
import com.brilatix.services.UserInfoRepository;
import com.brilatix.utils.tokenprovider.TokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MiniAppProxyInfoProviderImpl_Factory implements Factory<MiniAppProxyInfoProviderImpl> {
  private final Provider<Context> contextProvider;

  /**
   * Unlike its siblings, this field has no Provider suffix, but it is still a Provider whose get()
   * yields the TokenProvider.
   */
  private final Provider<TokenProvider> tokenProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  private final Provider<ThemeRepository> themeRepositoryProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  public MiniAppProxyInfoProviderImpl_Factory(Provider<Context> contextProvider,
      Provider<TokenProvider> tokenProvider, Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<ThemeRepository> themeRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.tokenProvider = tokenProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.themeRepositoryProvider = themeRepositoryProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
  }

  @Override
  public MiniAppProxyInfoProviderImpl get() {
    // Providers are queried left to right in constructor-argument order; if any get() throws, the
    // later ones are not reached and no instance is returned.
    return newInstance(contextProvider.get(), tokenProvider.get(), userInfoRepositoryProvider.get(), themeRepositoryProvider.get(), buildingsPublicRepositoryProvider.get());
  }

  public static MiniAppProxyInfoProviderImpl_Factory create(Provider<Context> contextProvider,
      Provider<TokenProvider> tokenProvider, Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<ThemeRepository> themeRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider) {
    return new MiniAppProxyInfoProviderImpl_Factory(contextProvider, tokenProvider, userInfoRepositoryProvider, themeRepositoryProvider, buildingsPublicRepositoryProvider);
  }

  /**
   * Lets other code build the object from ready values without going through any Provider.
   */
  public static MiniAppProxyInfoProviderImpl newInstance(Context context, TokenProvider tokenProvider,
      UserInfoRepository userInfoRepository, ThemeRepository themeRepository,
      BuildingsPublicRepository buildingsPublicRepository) {
    return new MiniAppProxyInfoProviderImpl(context, tokenProvider, userInfoRepository, themeRepository, buildingsPublicRepository);
  }
}
