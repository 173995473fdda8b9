/*
 * Supplies a MobileAccessApiService to Dagger. get() takes a MobileAccessApiServiceInfoProvider
 * from the stored provider and passes it to the static provideApiService. That method delegates to
 * MobileAccessModule.Companion and rejects a null result.
 */
package com.brilatix.mobileaccess.data.mobileaccess.di;

import com.brilatix.app.data.mobileaccess.services.MobileAccessApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MobileAccessModule_Companion_ProvideApiServiceFactory implements Factory<MobileAccessApiService> {
  private final Provider<MobileAccessApiServiceInfoProvider> apiServiceInfoProvider;

  public MobileAccessModule_Companion_ProvideApiServiceFactory(
      Provider<MobileAccessApiServiceInfoProvider> apiServiceInfoProvider) {
    this.apiServiceInfoProvider = apiServiceInfoProvider;
  }

  @Override
  public MobileAccessApiService get() {
    return provideApiService(apiServiceInfoProvider.get());
  }

  public static MobileAccessModule_Companion_ProvideApiServiceFactory create(
      Provider<MobileAccessApiServiceInfoProvider> apiServiceInfoProvider) {
    return new MobileAccessModule_Companion_ProvideApiServiceFactory(apiServiceInfoProvider);
  }

  public static MobileAccessApiService provideApiService(
      MobileAccessApiServiceInfoProvider apiServiceInfoProvider) {
    // If the companion method returns null, checkNotNull throws a NullPointerException with this
    // message, so null never reaches an injection site.
    return Preconditions.checkNotNull(MobileAccessModule.Companion.provideApiService(apiServiceInfoProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
