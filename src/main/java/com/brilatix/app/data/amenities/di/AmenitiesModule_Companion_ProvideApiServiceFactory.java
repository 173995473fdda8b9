/*
 * Dagger factory for the amenities API service. It holds one Provider for the context and one for
 * each of four request interceptors. get() takes an instance from every provider and hands them to
 * the static provideApiService, which delegates to the companion of AmenitiesModule and rejects a
 * null result. A misconfigured module therefore fails at injection time rather than later.
 */
package com.brilatix.app.data.amenities.di;

import android.content.Context;

import com.brilatix.app.data.amenities.services.AmenitiesApiService;
import com.brilatix.app.interceptors.AuthHeaderInterceptor;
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
public final class AmenitiesModule_Companion_ProvideApiServiceFactory implements Factory<AmenitiesApiService> {
  private final Provider<Context> contextProvider;

  private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  private final Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider;

  private final Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider;

  public AmenitiesModule_Companion_ProvideApiServiceFactory(Provider<Context> contextProvider,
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
  public AmenitiesApiService get() {
    // Providers are read in the order of provideApiService's parameters. Nothing is cached here,
    // so each get() asks every provider again and calls the module method again.
    return provideApiService(contextProvider.get(), baseUrlInterceptorProvider.get(), authHeaderInterceptorProvider.get(), universalHeaderInterceptorProvider.get(), languageParameterInterceptorProvider.get());
  }

  // Entry point for the injection component; it only stores the providers and resolves none of
  // them, so creating the factory builds nothing yet.
  public static AmenitiesModule_Companion_ProvideApiServiceFactory create(
      Provider<Context> contextProvider, Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    return new AmenitiesModule_Companion_ProvideApiServiceFactory(contextProvider, baseUrlInterceptorProvider, authHeaderInterceptorProvider, universalHeaderInterceptorProvider, languageParameterInterceptorProvider);
  }

  // Public and static, so a caller that already holds the five dependencies can build the service
  // without going through providers.
  public static AmenitiesApiService provideApiService(Context context,
      BaseUrlInterceptor baseUrlInterceptor, AuthHeaderInterceptor authHeaderInterceptor,
      HqoUniversalHeaderInterceptor universalHeaderInterceptor,
      LanguageParameterInterceptor languageParameterInterceptor) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null.
    return Preconditions.checkNotNull(AmenitiesModule.Companion.provideApiService(context, baseUrlInterceptor, authHeaderInterceptor, universalHeaderInterceptor, languageParameterInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
