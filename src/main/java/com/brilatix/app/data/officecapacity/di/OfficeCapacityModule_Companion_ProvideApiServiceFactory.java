/*
 * Builds the office capacity API service from a context and four interceptors (auth header, base
 * URL, universal header and language parameter), drawn from providers on each get(). Those values
 * go to the office capacity module's companion provideApiService, and checkNotNull turns a null
 * return into an exception. create() wires the five providers, and the static provideApiService
 * accepts values that are already resolved. It follows the notifications service factory but also
 * carries the auth header interceptor.
 */
package com.brilatix.app.data.officecapacity.di;

import android.content.Context;

import com.brilatix.app.data.officecapacity.services.OfficeCapacityApiService;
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
public final class OfficeCapacityModule_Companion_ProvideApiServiceFactory implements Factory<OfficeCapacityApiService> {
  private final Provider<Context> contextProvider;

  // Holds the auth interceptor provider. It is the only dependency here that the notifications API
  // factory lacks, and it sits second in every parameter list.
  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

  private final Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider;

  private final Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider;

  public OfficeCapacityModule_Companion_ProvideApiServiceFactory(Provider<Context> contextProvider,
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
  public OfficeCapacityApiService get() {
    // Provider results are passed by position, so adding or reordering a dependency means changing
    // the constructor, create(), this call and provideApiService together.
    return provideApiService(contextProvider.get(), authHeaderInterceptorProvider.get(), baseUrlInterceptorProvider.get(), universalHeaderInterceptorProvider.get(), languageParameterInterceptorProvider.get());
  }

  public static OfficeCapacityModule_Companion_ProvideApiServiceFactory create(
      Provider<Context> contextProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    return new OfficeCapacityModule_Companion_ProvideApiServiceFactory(contextProvider, authHeaderInterceptorProvider, baseUrlInterceptorProvider, universalHeaderInterceptorProvider, languageParameterInterceptorProvider);
  }

  public static OfficeCapacityApiService provideApiService(Context context,
      AuthHeaderInterceptor authHeaderInterceptor, BaseUrlInterceptor baseUrlInterceptor,
      HqoUniversalHeaderInterceptor universalHeaderInterceptor,
      LanguageParameterInterceptor languageParameterInterceptor) {
    // If the module returns null, the exception carries this message instead of letting null reach
    // an injection site.
    return Preconditions.checkNotNull(OfficeCapacityModule.Companion.provideApiService(context, authHeaderInterceptor, baseUrlInterceptor, universalHeaderInterceptor, languageParameterInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
