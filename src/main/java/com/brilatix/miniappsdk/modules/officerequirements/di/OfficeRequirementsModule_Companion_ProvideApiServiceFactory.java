/*
 * Supplies an OfficeProxyApiService through a Factory. It holds one Provider for the Context and
 * one for the ProxyApiServiceInfoProvider. Each get() call pulls a value from both and passes them
 * to the companion's provideApiService. Whether callers share an instance therefore depends on
 * those providers and on any scoping placed around this factory.
 */
package com.brilatix.miniappsdk.modules.officerequirements.di;

import android.content.Context;

import com.brilatix.miniappsdk.di.ProxyApiServiceInfoProvider;
import com.brilatix.miniappsdk.services.OfficeProxyApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfficeRequirementsModule_Companion_ProvideApiServiceFactory implements Factory<OfficeProxyApiService> {
  private final Provider<Context> contextProvider;

  private final Provider<ProxyApiServiceInfoProvider> apiServiceInfoProvider;

  public OfficeRequirementsModule_Companion_ProvideApiServiceFactory(
      Provider<Context> contextProvider,
      Provider<ProxyApiServiceInfoProvider> apiServiceInfoProvider) {
    this.contextProvider = contextProvider;
    this.apiServiceInfoProvider = apiServiceInfoProvider;
  }

  @Override
  public OfficeProxyApiService get() {
    return provideApiService(contextProvider.get(), apiServiceInfoProvider.get());
  }

  public static OfficeRequirementsModule_Companion_ProvideApiServiceFactory create(
      Provider<Context> contextProvider,
      Provider<ProxyApiServiceInfoProvider> apiServiceInfoProvider) {
    return new OfficeRequirementsModule_Companion_ProvideApiServiceFactory(contextProvider, apiServiceInfoProvider);
  }

  public static OfficeProxyApiService provideApiService(Context context,
      ProxyApiServiceInfoProvider apiServiceInfoProvider) {
    // If the companion method returns null, checkNotNull throws a NullPointerException with this
    // message, so get() never hands out a null service.
    return Preconditions.checkNotNull(OfficeRequirementsModule.Companion.provideApiService(context, apiServiceInfoProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
