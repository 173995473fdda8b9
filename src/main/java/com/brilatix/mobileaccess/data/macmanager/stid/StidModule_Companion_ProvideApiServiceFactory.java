/*
 * Supplies a StidApiService by asking the companion's provideApiService to build one from a
 * StidApiServiceInfoProvider. get() resolves that info provider from its Provider on every call.
 */
package com.brilatix.mobileaccess.data.macmanager.stid;

import com.ixtarex.stidcontroller.di.StidApiServiceInfoProvider;
import com.ixtarex.stidcontroller.services.StidApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StidModule_Companion_ProvideApiServiceFactory implements Factory<StidApiService> {
  private final Provider<StidApiServiceInfoProvider> apiServiceInfoProvider;

  public StidModule_Companion_ProvideApiServiceFactory(
      Provider<StidApiServiceInfoProvider> apiServiceInfoProvider) {
    this.apiServiceInfoProvider = apiServiceInfoProvider;
  }

  @Override
  public StidApiService get() {
    return provideApiService(apiServiceInfoProvider.get());
  }

  public static StidModule_Companion_ProvideApiServiceFactory create(
      Provider<StidApiServiceInfoProvider> apiServiceInfoProvider) {
    return new StidModule_Companion_ProvideApiServiceFactory(apiServiceInfoProvider);
  }

  public static StidApiService provideApiService(StidApiServiceInfoProvider apiServiceInfoProvider) {
    // checkNotNull turns a null from the companion method into a NullPointerException with this
    // message, so consumers of get() can rely on receiving a non-null service.
    return Preconditions.checkNotNull(StidModule.Companion.provideApiService(apiServiceInfoProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
