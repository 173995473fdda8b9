/*
 * Supplies a `TraitsApiService` for Dagger injection. Each call to `get()` pulls a Context and
 * four interceptors from their providers and passes them, in that order, to
 * `TraitsModule.Companion.provideApiService`, which builds the service. `create` wraps the
 * providers into a factory, and the static `provideApiService` can be called with ready-made
 * values when no providers are involved. A null result from the module method is rejected with an
 * exception instead of being handed on.
 */
package com.brilatix.app.data.traits.di;

import android.content.Context;

import com.brilatix.app.data.traits.services.TraitsApiService;
import com.brilatix.app.interceptors.AuthHeaderInterceptor;
import com.brilatix.app.interceptors.BaseUrlInterceptor;
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor;
import com.brilatix.app.interceptors.LanguageParameterInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TraitsModule_Companion_ProvideApiServiceFactory implements Factory<TraitsApiService> {
  /**
   * Providers are stored unresolved; no dependency is fetched until `get()` runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  private final Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider;

  private final Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider;

  public TraitsModule_Companion_ProvideApiServiceFactory(Provider<Context> contextProvider,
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
  public TraitsApiService get() {
    // This factory keeps no instance, so every `get()` call resolves all five providers again and
    // invokes the module method again.
    return provideApiService(contextProvider.get(), baseUrlInterceptorProvider.get(), authHeaderInterceptorProvider.get(), universalHeaderInterceptorProvider.get(), languageParameterInterceptorProvider.get());
  }

  public static TraitsModule_Companion_ProvideApiServiceFactory create(
      Provider<Context> contextProvider,
      Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    // Only wraps the five providers; nothing is resolved or built here.
    return new TraitsModule_Companion_ProvideApiServiceFactory(contextProvider, baseUrlInterceptorProvider, authHeaderInterceptorProvider, universalHeaderInterceptorProvider, languageParameterInterceptorProvider);
  }

  public static TraitsApiService provideApiService(Context context,
      BaseUrlInterceptor baseUrlInterceptor, AuthHeaderInterceptor authHeaderInterceptor,
      HqoUniversalHeaderInterceptor hqoUniversalHeaderInterceptor,
      LanguageParameterInterceptor languageParameterInterceptor) {
    // `checkNotNull` throws a NullPointerException with this message if the module method returns
    // null, so callers never receive a null service.
    return Preconditions.checkNotNull(TraitsModule.Companion.provideApiService(context, baseUrlInterceptor, authHeaderInterceptor, hqoUniversalHeaderInterceptor, languageParameterInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
