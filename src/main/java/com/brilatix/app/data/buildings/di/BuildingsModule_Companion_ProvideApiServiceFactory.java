/*
 * Supplies a BuildingsPublicApiService to Dagger by taking a Context and four interceptors from
 * their providers and passing them to BuildingsModule.Companion.provideApiService. The constructor
 * only stores the five providers and resolves none of them. Each get() call asks every provider
 * again, so this class keeps no service of its own between calls. The static create and
 * provideApiService methods let a caller either build a factory from providers or call the module
 * directly with values it already holds.
 */
package com.brilatix.app.data.buildings.di;

import android.content.Context;

import com.brilatix.app.data.buildings.services.BuildingsPublicApiService;
import com.brilatix.app.interceptors.AuthHeaderInterceptor;
import com.brilatix.app.interceptors.BaseUrlInterceptor;
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor;
import com.brilatix.app.interceptors.LanguageParameterInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuildingsModule_Companion_ProvideApiServiceFactory implements Factory<BuildingsPublicApiService> {
  private final Provider<Context> contextProvider;

  private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  private final Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider;

  private final Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider;

  public BuildingsModule_Companion_ProvideApiServiceFactory(Provider<Context> contextProvider,
      Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    this.contextProvider = contextProvider;
    this.baseUrlInterceptorProvider = baseUrlInterceptorProvider;
    this.authHeaderInterceptorProvider = authHeaderInterceptorProvider;
    this.universalHeaderInterceptorProvider = universalHeaderInterceptorProvider;
    this.languageParameterInterceptorProvider = languageParameterInterceptorProvider;
  }

  @Override
  public BuildingsPublicApiService get() {
    // Providers are resolved left to right, in the same order as the module method's parameters:
    // context, base URL, auth header, universal header, language parameter. If any provider
    // throws, the call stops before the module method is reached.
    return provideApiService(contextProvider.get(), baseUrlInterceptorProvider.get(), authHeaderInterceptorProvider.get(), universalHeaderInterceptorProvider.get(), languageParameterInterceptorProvider.get());
  }

  /**
   * Static entry point that wraps the given providers without calling any of them.
   */
  public static BuildingsModule_Companion_ProvideApiServiceFactory create(
      Provider<Context> contextProvider, Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    return new BuildingsModule_Companion_ProvideApiServiceFactory(contextProvider, baseUrlInterceptorProvider, authHeaderInterceptorProvider, universalHeaderInterceptorProvider, languageParameterInterceptorProvider);
  }

  public static BuildingsPublicApiService provideApiService(Context context,
      BaseUrlInterceptor baseUrlInterceptor, AuthHeaderInterceptor authHeaderInterceptor,
      HqoUniversalHeaderInterceptor universalHeaderInterceptor,
      LanguageParameterInterceptor languageParameterInterceptor) {
    // checkNotNull turns a null from the module method into a NullPointerException carrying the
    // quoted message, so callers of this factory never receive a null service.
    return Preconditions.checkNotNull(BuildingsModule.Companion.provideApiService(context, baseUrlInterceptor, authHeaderInterceptor, universalHeaderInterceptor, languageParameterInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
