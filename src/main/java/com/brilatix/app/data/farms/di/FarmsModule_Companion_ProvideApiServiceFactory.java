/*
 * Supplies FarmsApiService to Dagger from an Android Context and three interceptors, passing them
 * to FarmsModule.Companion.provideApiService. The constructor or create() stores the four
 * providers without resolving them. get() resolves all four on each call, in argument order, and
 * delegates to the static provideApiService, which rejects a null result. No state is held beyond
 * the final provider references.
 */
package com.brilatix.app.data.farms.di;

import android.content.Context;

import com.brilatix.app.data.farms.services.FarmsApiService;
import com.brilatix.app.interceptors.AuthHeaderInterceptor;
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor;
import com.brilatix.app.interceptors.LanguageParameterInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FarmsModule_Companion_ProvideApiServiceFactory implements Factory<FarmsApiService> {
  private final Provider<Context> contextProvider;

  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  private final Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider;

  private final Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider;

  public FarmsModule_Companion_ProvideApiServiceFactory(Provider<Context> contextProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    this.contextProvider = contextProvider;
    this.authHeaderInterceptorProvider = authHeaderInterceptorProvider;
    this.universalHeaderInterceptorProvider = universalHeaderInterceptorProvider;
    this.languageParameterInterceptorProvider = languageParameterInterceptorProvider;
  }

  @Override
  public FarmsApiService get() {
    // Every provider is queried again on each call, so whether the service or its interceptors are
    // shared depends on how those providers are scoped, not on this class.
    return provideApiService(contextProvider.get(), authHeaderInterceptorProvider.get(), universalHeaderInterceptorProvider.get(), languageParameterInterceptorProvider.get());
  }

  /**
   * Static equivalent of the constructor. The providers are only stored here, and none is resolved
   * until get().
   */
  public static FarmsModule_Companion_ProvideApiServiceFactory create(
      Provider<Context> contextProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    return new FarmsModule_Companion_ProvideApiServiceFactory(contextProvider, authHeaderInterceptorProvider, universalHeaderInterceptorProvider, languageParameterInterceptorProvider);
  }

  public static FarmsApiService provideApiService(Context context,
      AuthHeaderInterceptor authHeaderInterceptor,
      HqoUniversalHeaderInterceptor universalHeaderInterceptor,
      LanguageParameterInterceptor languageParameterInterceptor) {
    // If the module method returns null, Preconditions.checkNotNull throws a NullPointerException
    // with this message, so injection sites never receive null.
    return Preconditions.checkNotNull(FarmsModule.Companion.provideApiService(context, authHeaderInterceptor, universalHeaderInterceptor, languageParameterInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
