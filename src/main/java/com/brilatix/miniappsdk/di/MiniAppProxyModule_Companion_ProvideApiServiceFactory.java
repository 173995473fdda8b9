/*
 * Supplies a MiniAppProxyService built by MiniAppProxyModule.Companion.provideApiService from a
 * Context and a ProxyApiServiceInfoProvider. get() resolves both providers and passes them to the
 * static provideApiService. That method calls the module method and rejects a null result. Unlike
 * the other factories here, construction is handed to module code instead of calling a
 * constructor.
 */
package com.brilatix.miniappsdk.di;

import android.content.Context;

import com.brilatix.miniappsdk.services.MiniAppProxyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MiniAppProxyModule_Companion_ProvideApiServiceFactory implements Factory<MiniAppProxyService> {
  private final Provider<Context> contextProvider;

  private final Provider<ProxyApiServiceInfoProvider> apiServiceInfoProvider;

  public MiniAppProxyModule_Companion_ProvideApiServiceFactory(
      Provider<Context> contextProvider,
      Provider<ProxyApiServiceInfoProvider> apiServiceInfoProvider) {
    this.contextProvider = contextProvider;
    this.apiServiceInfoProvider = apiServiceInfoProvider;
  }

  @Override
  public MiniAppProxyService get() {
    return provideApiService(contextProvider.get(), apiServiceInfoProvider.get());
  }

  public static MiniAppProxyModule_Companion_ProvideApiServiceFactory create(
      Provider<Context> contextProvider,
      Provider<ProxyApiServiceInfoProvider> apiServiceInfoProvider) {
    return new MiniAppProxyModule_Companion_ProvideApiServiceFactory(contextProvider, apiServiceInfoProvider);
  }

  public static MiniAppProxyService provideApiService(Context context,
      ProxyApiServiceInfoProvider apiServiceInfoProvider) {
    // A null from the module method raises NullPointerException with this message, so null never
    // reaches the objects that depend on this service.
    return Preconditions.checkNotNull(MiniAppProxyModule.Companion.provideApiService(context, apiServiceInfoProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
