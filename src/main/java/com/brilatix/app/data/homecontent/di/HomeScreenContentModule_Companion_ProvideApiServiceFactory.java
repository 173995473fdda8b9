/*
 * Supplies the HomeScreenContentApiService to Dagger by gathering six dependencies and handing
 * them to HomeScreenContentModule.Companion.provideApiService. Each dependency comes from its own
 * Provider and is read afresh on every get(), and the module's result is checked for null before
 * it is returned. The class keeps no state beyond the six providers and caches nothing. Whether
 * repeated get() calls share one service therefore depends on the module and on how the providers
 * are scoped.
 */
package com.brilatix.app.data.homecontent.di;

import android.content.Context;

import com.brilatix.app.data.homecontent.services.HomeScreenContentApiService;
import com.brilatix.app.interceptors.AuthHeaderInterceptor;
import com.brilatix.app.interceptors.BaseUrlInterceptor;
import com.brilatix.app.interceptors.ContentTypeAudienceHeaderInterceptor;
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor;
import com.brilatix.app.interceptors.LanguageParameterInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeScreenContentModule_Companion_ProvideApiServiceFactory implements Factory<HomeScreenContentApiService> {
  // The six providers are stored unchanged and read only in get(); their order matches the
  // parameter order of provideApiService.
  private final Provider<Context> contextProvider;

  private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  private final Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider;

  private final Provider<ContentTypeAudienceHeaderInterceptor> contentTypeAudienceHeaderInterceptorProvider;

  private final Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider;

  public HomeScreenContentModule_Companion_ProvideApiServiceFactory(
      Provider<Context> contextProvider,
      Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<ContentTypeAudienceHeaderInterceptor> contentTypeAudienceHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    this.contextProvider = contextProvider;
    this.baseUrlInterceptorProvider = baseUrlInterceptorProvider;
    this.authHeaderInterceptorProvider = authHeaderInterceptorProvider;
    this.universalHeaderInterceptorProvider = universalHeaderInterceptorProvider;
    this.contentTypeAudienceHeaderInterceptorProvider = contentTypeAudienceHeaderInterceptorProvider;
    this.languageParameterInterceptorProvider = languageParameterInterceptorProvider;
  }

  // Calls each provider's get() once, left to right in parameter order, and then builds the
  // service through the static provideApiService. A provider that throws stops the build before
  // the module is reached.
  @Override
  public HomeScreenContentApiService get() {
    return provideApiService(contextProvider.get(), baseUrlInterceptorProvider.get(), authHeaderInterceptorProvider.get(), universalHeaderInterceptorProvider.get(), contentTypeAudienceHeaderInterceptorProvider.get(), languageParameterInterceptorProvider.get());
  }

  // Static entry point that has the same effect as calling the constructor with the same six
  // providers.
  public static HomeScreenContentModule_Companion_ProvideApiServiceFactory create(
      Provider<Context> contextProvider,
      Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<ContentTypeAudienceHeaderInterceptor> contentTypeAudienceHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    return new HomeScreenContentModule_Companion_ProvideApiServiceFactory(contextProvider, baseUrlInterceptorProvider, authHeaderInterceptorProvider, universalHeaderInterceptorProvider, contentTypeAudienceHeaderInterceptorProvider, languageParameterInterceptorProvider);
  }

  // Can also be called directly with ready instances, which bypasses the providers. A null from
  // the module throws a NullPointerException carrying the given message instead of being returned.
  public static HomeScreenContentApiService provideApiService(Context context,
      BaseUrlInterceptor baseUrlInterceptor, AuthHeaderInterceptor authHeaderInterceptor,
      HqoUniversalHeaderInterceptor universalHeaderInterceptor,
      ContentTypeAudienceHeaderInterceptor contentTypeAudienceHeaderInterceptor,
      LanguageParameterInterceptor languageParameterInterceptor) {
    return Preconditions.checkNotNull(HomeScreenContentModule.Companion.provideApiService(context, baseUrlInterceptor, authHeaderInterceptor, universalHeaderInterceptor, contentTypeAudienceHeaderInterceptor, languageParameterInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
