/*
 * Supplies a CommunityForumApiService by taking a Context and four interceptors from providers and
 * passing them to CommunityForumModule.Companion.provideApiService. Construction only stores the
 * providers. Each get() call resolves all five again and delegates to the static
 * provideApiService, which rejects a null result. The CommunityForumRepositoryImpl factory takes
 * this service type as its only dependency.
 */
package com.brilatix.app.data.communityforum.di;

import android.content.Context;

import com.brilatix.app.data.communityforum.services.CommunityForumApiService;
import com.brilatix.app.interceptors.AuthHeaderInterceptor;
import com.brilatix.app.interceptors.BaseUrlInterceptor;
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor;
import com.brilatix.app.interceptors.LanguageParameterInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommunityForumModule_Companion_ProvideApiServiceFactory implements Factory<CommunityForumApiService> {
  private final Provider<Context> contextProvider;

  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

  private final Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider;

  private final Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider;

  /**
   * Parameters follow the module method's order, where the auth header interceptor comes before
   * the base URL interceptor, unlike the buildings factory.
   */
  public CommunityForumModule_Companion_ProvideApiServiceFactory(
      Provider<Context> contextProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    this.contextProvider = contextProvider;
    this.authHeaderInterceptorProvider = authHeaderInterceptorProvider;
    this.baseUrlInterceptorProvider = baseUrlInterceptorProvider;
    this.universalHeaderInterceptorProvider = universalHeaderInterceptorProvider;
    this.languageParameterInterceptorProvider = languageParameterInterceptorProvider;
  }

  @Override
  public CommunityForumApiService get() {
    // Providers are resolved left to right: context, auth header, base URL, universal header,
    // language parameter. An exception from any of them ends the call before the module method
    // runs.
    return provideApiService(contextProvider.get(), authHeaderInterceptorProvider.get(), baseUrlInterceptorProvider.get(), universalHeaderInterceptorProvider.get(), languageParameterInterceptorProvider.get());
  }

  /**
   * Static alias for the constructor; it stores the providers without invoking them.
   */
  public static CommunityForumModule_Companion_ProvideApiServiceFactory create(
      Provider<Context> contextProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    return new CommunityForumModule_Companion_ProvideApiServiceFactory(contextProvider, authHeaderInterceptorProvider, baseUrlInterceptorProvider, universalHeaderInterceptorProvider, languageParameterInterceptorProvider);
  }

  /**
   * Callable directly with values already resolved, bypassing the providers.
   */
  public static CommunityForumApiService provideApiService(Context context,
      AuthHeaderInterceptor authHeaderInterceptor, BaseUrlInterceptor baseUrlInterceptor,
      HqoUniversalHeaderInterceptor universalHeaderInterceptor,
      LanguageParameterInterceptor languageParameterInterceptor) {
    // A null service from the module is turned into a NullPointerException with the quoted
    // message, so injected classes never receive null.
    return Preconditions.checkNotNull(CommunityForumModule.Companion.provideApiService(context, authHeaderInterceptor, baseUrlInterceptor, universalHeaderInterceptor, languageParameterInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
