/*
 * Supplies an UpdateBlockerApiService to Dagger by delegating to
 * UpdateBlockerModule.Companion.provideApiService with an Android Context and four interceptors.
 * create and the constructor only store the five providers. get resolves them in a fixed order:
 * context, base URL, auth header, universal header, then language parameter. The static
 * provideApiService is the one route to the module method, and it rejects a null result, so a
 * module that returns null fails when the service is injected rather than later when it is used.
 */
package com.brilatix.app.data.updateblocker.di;

import android.content.Context;

import com.brilatix.app.data.updateblocker.services.UpdateBlockerApiService;
import com.brilatix.app.interceptors.AuthHeaderInterceptor;
import com.brilatix.app.interceptors.BaseUrlInterceptor;
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor;
import com.brilatix.app.interceptors.LanguageParameterInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UpdateBlockerModule_Companion_ProvideApiServiceFactory implements Factory<UpdateBlockerApiService> {
  private final Provider<Context> contextProvider;

  private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  private final Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider;

  private final Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider;

  public UpdateBlockerModule_Companion_ProvideApiServiceFactory(
      Provider<Context> contextProvider, Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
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
  public UpdateBlockerApiService get() {
    // Each call resolves all five providers and asks the module for a service again; this class
    // keeps no instance, so any reuse depends on the providers and the module method.
    return provideApiService(contextProvider.get(), baseUrlInterceptorProvider.get(), authHeaderInterceptorProvider.get(), universalHeaderInterceptorProvider.get(), languageParameterInterceptorProvider.get());
  }

  public static UpdateBlockerModule_Companion_ProvideApiServiceFactory create(
      Provider<Context> contextProvider, Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    return new UpdateBlockerModule_Companion_ProvideApiServiceFactory(contextProvider, baseUrlInterceptorProvider, authHeaderInterceptorProvider, universalHeaderInterceptorProvider, languageParameterInterceptorProvider);
  }

  /**
   * Lets code that already holds a context and the four interceptors get the service without going
   * through providers. The arguments are forwarded in the same order that get supplies them.
   */
  public static UpdateBlockerApiService provideApiService(Context context,
      BaseUrlInterceptor baseUrlInterceptor, AuthHeaderInterceptor authHeaderInterceptor,
      HqoUniversalHeaderInterceptor universalHeaderInterceptor,
      LanguageParameterInterceptor languageParameterInterceptor) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message when the
    // module returns null; otherwise the service is returned as is.
    return Preconditions.checkNotNull(UpdateBlockerModule.Companion.provideApiService(context, baseUrlInterceptor, authHeaderInterceptor, universalHeaderInterceptor, languageParameterInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
