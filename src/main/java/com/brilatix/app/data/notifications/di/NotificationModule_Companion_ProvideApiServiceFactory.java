/*
 * Builds the notifications API service for injection. Each get() call pulls a context and three
 * interceptors from their providers and passes them to the notification module's companion
 * provideApiService. The static create method wires the four providers once, and the static
 * provideApiService can be called directly with values already in hand. A null result from the
 * module method is turned into an exception by Preconditions.checkNotNull, so callers never
 * receive null.
 */
package com.brilatix.app.data.notifications.di;

import android.content.Context;

import com.brilatix.app.data.notifications.services.NotificationsApiService;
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
public final class NotificationModule_Companion_ProvideApiServiceFactory implements Factory<NotificationsApiService> {
  // Providers are stored rather than their values, so nothing is resolved until get() runs. Each
  // get() asks every provider again, so whether instances are shared depends on how those
  // providers are scoped.
  private final Provider<Context> contextProvider;

  private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

  private final Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider;

  private final Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider;

  public NotificationModule_Companion_ProvideApiServiceFactory(Provider<Context> contextProvider,
      Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    this.contextProvider = contextProvider;
    this.baseUrlInterceptorProvider = baseUrlInterceptorProvider;
    this.universalHeaderInterceptorProvider = universalHeaderInterceptorProvider;
    this.languageParameterInterceptorProvider = languageParameterInterceptorProvider;
  }

  @Override
  public NotificationsApiService get() {
    // Arguments are fetched in this order: context, base URL interceptor, universal header
    // interceptor, language parameter interceptor. The order must match the module method's
    // parameter list.
    return provideApiService(contextProvider.get(), baseUrlInterceptorProvider.get(), universalHeaderInterceptorProvider.get(), languageParameterInterceptorProvider.get());
  }

  public static NotificationModule_Companion_ProvideApiServiceFactory create(
      Provider<Context> contextProvider, Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider,
      Provider<LanguageParameterInterceptor> languageParameterInterceptorProvider) {
    return new NotificationModule_Companion_ProvideApiServiceFactory(contextProvider, baseUrlInterceptorProvider, universalHeaderInterceptorProvider, languageParameterInterceptorProvider);
  }

  public static NotificationsApiService provideApiService(Context context,
      BaseUrlInterceptor baseUrlInterceptor, HqoUniversalHeaderInterceptor universalHeaderInterceptor,
      LanguageParameterInterceptor languageParameterInterceptor) {
    // The message string is what the thrown exception carries if the module's method returns null.
    return Preconditions.checkNotNull(NotificationModule.Companion.provideApiService(context, baseUrlInterceptor, universalHeaderInterceptor, languageParameterInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
