/*
 * Dagger factory that supplies the PreferencesApiService. It holds providers for a Context and
 * three interceptors, and each get() pulls one value from every provider and passes them to the
 * module companion's provideApiService. Nothing is cached here, so every get() calls the module
 * method again. The static provideApiService can also be called directly with ready-made arguments
 * and rejects a null result.
 */
package com.brilatix.app.data.preferences.di;

import android.content.Context;

import com.brilatix.app.data.preferences.services.PreferencesApiService;
import com.brilatix.app.interceptors.BaseUrlInterceptor;
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor;
import com.brilatix.app.interceptors.LanguageParameterInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_Companion_ProvideApiServiceFactory implements Factory<PreferencesApiService> {
  /**
   * Source of the Context handed to the module on each get().
   */
  private final Provider<Context> contextProvider;

  /**
   * Source of the base-URL interceptor passed as the second argument.
   */
  private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

  /**
   * Source of the header interceptor passed as the third argument.
   */
  private final Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider;

  /**
   * Source of the language-parameter interceptor passed as the last argument.
   */
  private final Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider;

  public PreferencesModule_Companion_ProvideApiServiceFactory(Provider<Context> contextProvider,
      Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    this.contextProvider = contextProvider;
    this.baseUrlInterceptorProvider = baseUrlInterceptorProvider;
    this.universalHeaderInterceptorProvider = universalHeaderInterceptorProvider;
    this.languageParameterInterceptorProvider = languageParameterInterceptorProvider;
  }

  @Override
  public PreferencesApiService get() {
    // The providers are resolved in the same order as the module method's parameters, so their
    // order here must not change.
    return provideApiService(contextProvider.get(), baseUrlInterceptorProvider.get(), universalHeaderInterceptorProvider.get(), languageParameterInterceptorProvider.get());
  }

  public static PreferencesModule_Companion_ProvideApiServiceFactory create(
      Provider<Context> contextProvider, Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    // Only wraps the four providers; no provider is called until get() runs.
    return new PreferencesModule_Companion_ProvideApiServiceFactory(contextProvider, baseUrlInterceptorProvider, universalHeaderInterceptorProvider, languageParameterInterceptorProvider);
  }

  public static PreferencesApiService provideApiService(Context context,
      BaseUrlInterceptor baseUrlInterceptor, HqoUniversalHeaderInterceptor universalHeaderInterceptor,
      LanguageParameterInterceptor languageParameterInterceptor) {
    // checkNotNull throws a NullPointerException carrying this message if the module method
    // returns null.
    return Preconditions.checkNotNull(PreferencesModule.Companion.provideApiService(context, baseUrlInterceptor, universalHeaderInterceptor, languageParameterInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
