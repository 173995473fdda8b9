/*
 * Builds the ShuttleApiService for dependency injection by delegating to
 * ShuttleModule.Companion.provideApiService with a Context and four interceptors. The constructor
 * only stores five providers. get() resolves each provider in parameter order and passes the
 * results to the static provideApiService, which rejects a null result. create() wires the factory
 * the same way as the constructor. provideApiService can also be called directly with ready-made
 * arguments, skipping the providers.
 */
package com.brilatix.app.data.shuttle.di;

import android.content.Context;

import com.brilatix.app.data.shuttle.services.ShuttleApiService;
import com.brilatix.app.interceptors.AuthHeaderInterceptor;
import com.brilatix.app.interceptors.BaseUrlInterceptor;
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor;
import com.brilatix.app.interceptors.LanguageParameterInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShuttleModule_Companion_ProvideApiServiceFactory implements Factory<ShuttleApiService> {
  /**
   * Providers are stored in place of resolved objects, so no Context or interceptor is fetched
   * until get() runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  private final Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider;

  private final Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider;

  public ShuttleModule_Companion_ProvideApiServiceFactory(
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
  public ShuttleApiService get() {
    // Each call asks all five providers again and invokes the module method again. Whether the
    // same service comes back depends on those providers and the module, not on this factory.
    return provideApiService(contextProvider.get(), baseUrlInterceptorProvider.get(), authHeaderInterceptorProvider.get(), universalHeaderInterceptorProvider.get(), languageParameterInterceptorProvider.get());
  }

  public static ShuttleModule_Companion_ProvideApiServiceFactory create(
      Provider<Context> contextProvider, Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    // Static equivalent of the constructor, so wiring code can obtain the factory without calling
    // new.
    return new ShuttleModule_Companion_ProvideApiServiceFactory(contextProvider, baseUrlInterceptorProvider, authHeaderInterceptorProvider, universalHeaderInterceptorProvider, languageParameterInterceptorProvider);
  }

  public static ShuttleApiService provideApiService(Context context,
      BaseUrlInterceptor baseUrlInterceptor, AuthHeaderInterceptor authHeaderInterceptor,
      HqoUniversalHeaderInterceptor universalHeaderInterceptor,
      LanguageParameterInterceptor languageParameterInterceptor) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null. As a result, get() never hands a null service to its caller.
    return Preconditions.checkNotNull(ShuttleModule.Companion.provideApiService(context, baseUrlInterceptor, authHeaderInterceptor, universalHeaderInterceptor, languageParameterInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
