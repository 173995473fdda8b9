/*
 * Supplies an OrganizationApiService to Dagger by calling
 * OrganizationModule.Companion.provideApiService with an OrganizationApiServiceInfoProvider taken
 * from the stored provider. The get method delegates to the static provideApiService, which
 * rejects a null result.
 */
package com.brilatix.zensarix.data.organizations.di;

import com.brilatix.zensarix.data.organizations.services.OrganizationApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrganizationModule_Companion_ProvideApiServiceFactory implements Factory<OrganizationApiService> {
  private final Provider<OrganizationApiServiceInfoProvider> apiServiceInfoProvider;

  public OrganizationModule_Companion_ProvideApiServiceFactory(
      Provider<OrganizationApiServiceInfoProvider> apiServiceInfoProvider) {
    this.apiServiceInfoProvider = apiServiceInfoProvider;
  }

  /**
   * Fetches the info provider and runs the module method anew on each call; nothing is cached
   * here.
   */
  @Override
  public OrganizationApiService get() {
    return provideApiService(apiServiceInfoProvider.get());
  }

  public static OrganizationModule_Companion_ProvideApiServiceFactory create(
      Provider<OrganizationApiServiceInfoProvider> apiServiceInfoProvider) {
    return new OrganizationModule_Companion_ProvideApiServiceFactory(apiServiceInfoProvider);
  }

  public static OrganizationApiService provideApiService(
      OrganizationApiServiceInfoProvider apiServiceInfoProvider) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message when the
    // module method returns null, so callers of get never receive null.
    return Preconditions.checkNotNull(OrganizationModule.Companion.provideApiService(apiServiceInfoProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
