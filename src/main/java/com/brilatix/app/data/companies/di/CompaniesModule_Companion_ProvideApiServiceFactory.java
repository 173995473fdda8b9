/*
 * Supplies a CompaniesApiService by taking a Context and four interceptors from providers and
 * passing them to CompaniesModule.Companion.provideApiService. The constructor stores the
 * providers untouched, and every get() call resolves all of them afresh, so this class keeps no
 * service of its own between calls. The static provideApiService both performs the delegation and
 * turns a null result into an exception.
 */
package com.brilatix.app.data.companies.di;

import android.content.Context;

import com.brilatix.app.data.companies.services.CompaniesApiService;
import com.brilatix.app.interceptors.AuthHeaderInterceptor;
import com.brilatix.app.interceptors.BaseUrlInterceptor;
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor;
import com.brilatix.app.interceptors.LanguageParameterInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CompaniesModule_Companion_ProvideApiServiceFactory implements Factory<CompaniesApiService> {
  private final Provider<Context> contextProvider;

  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

  private final Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider;

  private final Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider;

  /**
   * Parameter order matches the module method: context, auth header, base URL, universal header,
   * language parameter, the same as in the community forum factory.
   */
  public CompaniesModule_Companion_ProvideApiServiceFactory(Provider<Context> contextProvider,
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
  public CompaniesApiService get() {
    // Each provider is called once per get(), left to right. If one throws, the later providers
    // and the module method are not reached.
    return provideApiService(contextProvider.get(), authHeaderInterceptorProvider.get(), baseUrlInterceptorProvider.get(), universalHeaderInterceptorProvider.get(), languageParameterInterceptorProvider.get());
  }

  /**
   * Builds a factory around the given providers without resolving any of them.
   */
  public static CompaniesModule_Companion_ProvideApiServiceFactory create(
      Provider<Context> contextProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    return new CompaniesModule_Companion_ProvideApiServiceFactory(contextProvider, authHeaderInterceptorProvider, baseUrlInterceptorProvider, universalHeaderInterceptorProvider, languageParameterInterceptorProvider);
  }

  public static CompaniesApiService provideApiService(Context context,
      AuthHeaderInterceptor authHeaderInterceptor, BaseUrlInterceptor baseUrlInterceptor,
      HqoUniversalHeaderInterceptor universalHeaderInterceptor,
      LanguageParameterInterceptor languageParameterInterceptor) {
    // checkNotNull raises a NullPointerException with the quoted message if the module returns
    // null, so consumers can rely on a non-null service.
    return Preconditions.checkNotNull(CompaniesModule.Companion.provideApiService(context, authHeaderInterceptor, baseUrlInterceptor, universalHeaderInterceptor, languageParameterInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
