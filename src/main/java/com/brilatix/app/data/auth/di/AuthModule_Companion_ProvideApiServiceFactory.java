/*
 * Supplies an AuthApiService to Dagger by calling AuthModule.Companion.provideApiService with a
 * Context and three interceptors taken from injected providers. get() asks each of the four
 * providers once per call, in parameter order, and passes the results to the static
 * provideApiService, which rejects a null result. create and the constructor only store the
 * providers, so no dependency is resolved until get() runs.
 */
package com.brilatix.app.data.auth.di;

import android.content.Context;

import com.brilatix.app.data.auth.services.AuthApiService;
import com.brilatix.app.interceptors.BaseUrlInterceptor;
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor;
import com.brilatix.app.interceptors.LanguageParameterInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthModule_Companion_ProvideApiServiceFactory implements Factory<AuthApiService> {
  private final Provider<Context> contextProvider;

  private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

  private final Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider;

  private final Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider;

  public AuthModule_Companion_ProvideApiServiceFactory(Provider<Context> contextProvider,
      Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    this.contextProvider = contextProvider;
    this.baseUrlInterceptorProvider = baseUrlInterceptorProvider;
    this.universalHeaderInterceptorProvider = universalHeaderInterceptorProvider;
    this.languageParameterInterceptorProvider = languageParameterInterceptorProvider;
  }

  @Override
  public AuthApiService get() {
    // Nothing is cached here: each call queries all four providers again and invokes the module
    // method again.
    return provideApiService(contextProvider.get(), baseUrlInterceptorProvider.get(), universalHeaderInterceptorProvider.get(), languageParameterInterceptorProvider.get());
  }

  public static AuthModule_Companion_ProvideApiServiceFactory create(
      Provider<Context> contextProvider,
      Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    return new AuthModule_Companion_ProvideApiServiceFactory(contextProvider, baseUrlInterceptorProvider, universalHeaderInterceptorProvider, languageParameterInterceptorProvider);
  }

  public static AuthApiService provideApiService(Context context,
      BaseUrlInterceptor baseUrlInterceptor,
      HqoUniversalHeaderInterceptor universalHeaderInterceptor,
      LanguageParameterInterceptor languageParameterInterceptor) {
    // Companion is the static holder of the Kotlin companion object. If its method returns null,
    // checkNotNull throws a NullPointerException with this message, so null never reaches an
    // injection site.
    return Preconditions.checkNotNull(AuthModule.Companion.provideApiService(context, baseUrlInterceptor, universalHeaderInterceptor, languageParameterInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
