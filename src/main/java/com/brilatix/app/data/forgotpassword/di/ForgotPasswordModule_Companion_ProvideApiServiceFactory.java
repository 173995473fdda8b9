/*
 * Supplies ForgotPasswordApiService to Dagger from an Android Context, a BaseUrlInterceptor and
 * two further interceptors, passing them to ForgotPasswordModule.Companion.provideApiService. The
 * four providers are stored unresolved by the constructor or create(). get() resolves them in
 * argument order and delegates to the static provideApiService, which callers holding ready-made
 * objects can also call directly. Unlike the farms service, this one takes a base-URL interceptor
 * where that one takes an auth-header interceptor.
 */
package com.brilatix.app.data.forgotpassword.di;

import android.content.Context;

import com.brilatix.app.data.forgotpassword.services.ForgotPasswordApiService;
import com.brilatix.app.interceptors.BaseUrlInterceptor;
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor;
import com.brilatix.app.interceptors.LanguageParameterInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ForgotPasswordModule_Companion_ProvideApiServiceFactory implements Factory<ForgotPasswordApiService> {
  private final Provider<Context> contextProvider;

  private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

  private final Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider;

  private final Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider;

  public ForgotPasswordModule_Companion_ProvideApiServiceFactory(
      Provider<Context> contextProvider, Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    this.contextProvider = contextProvider;
    this.baseUrlInterceptorProvider = baseUrlInterceptorProvider;
    this.universalHeaderInterceptorProvider = universalHeaderInterceptorProvider;
    this.languageParameterInterceptorProvider = languageParameterInterceptorProvider;
  }

  @Override
  public ForgotPasswordApiService get() {
    // Providers are queried on every call and nothing is cached here, so whether repeated get()
    // calls share objects depends on the providers' own scoping.
    return provideApiService(contextProvider.get(), baseUrlInterceptorProvider.get(), universalHeaderInterceptorProvider.get(), languageParameterInterceptorProvider.get());
  }

  public static ForgotPasswordModule_Companion_ProvideApiServiceFactory create(
      Provider<Context> contextProvider, Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    return new ForgotPasswordModule_Companion_ProvideApiServiceFactory(contextProvider, baseUrlInterceptorProvider, universalHeaderInterceptorProvider, languageParameterInterceptorProvider);
  }

  public static ForgotPasswordApiService provideApiService(Context context,
      BaseUrlInterceptor baseUrlInterceptor, HqoUniversalHeaderInterceptor universalHeaderInterceptor,
      LanguageParameterInterceptor languageParameterInterceptor) {
    // Turns a null from the module into a NullPointerException with this message, so injection
    // never receives a null service.
    return Preconditions.checkNotNull(ForgotPasswordModule.Companion.provideApiService(context, baseUrlInterceptor, universalHeaderInterceptor, languageParameterInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
