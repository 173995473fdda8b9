/*
 * Builds a ZensarixParentPresenter for Dagger from six dependencies: a Context, a
 * ZensarixParentContract.Router, a DefaultBuildingUuidProvider, an OrganizationRepository, a
 * LocalizedStringsProvider and a ZensarixKeysProvider. The constructor stores the providers once.
 * The get method reads them and passes the results to the static newInstance, which calls the
 * presenter constructor. The static create is the route to a factory from the six providers, and
 * newInstance can be called on its own when the values are already built.
 */
package com.brilatix.zensarix.modules.parent.presenter;

import android.content.Context;

import com.brilatix.core.di.DefaultBuildingUuidProvider;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.zensarix.data.di.ZensarixKeysProvider;
import com.brilatix.zensarix.modules.parent.contract.ZensarixParentContract;
import com.brilatix.zensarix.services.OrganizationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for ZensarixParentPresenter with six dependencies, each resolved again on every get, so
 * a new presenter never shares a provider result with an earlier one unless the provider itself is
 * scoped.
 */
public final class ZensarixParentPresenter_Factory implements Factory<ZensarixParentPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<ZensarixParentContract.Router> routerProvider;

  private final Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider;

  /**
   * Typed as OrganizationRepository; whatever object this provider returns is what the presenter
   * receives, and this factory makes no choice of implementation.
   */
  private final Provider<OrganizationRepository> organizationRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  private final Provider<ZensarixKeysProvider> zensarixKeysProvider;

  /**
   * The parameter order here matches the field order and the order used by get and newInstance.
   */
  public ZensarixParentPresenter_Factory(Provider<Context> contextProvider,
      Provider<ZensarixParentContract.Router> routerProvider,
      Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<ZensarixKeysProvider> zensarixKeysProvider) {
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.defaultBuildingUuidProvider = defaultBuildingUuidProvider;
    this.organizationRepositoryProvider = organizationRepositoryProvider;
    this.localizationProvider = localizationProvider;
    this.zensarixKeysProvider = zensarixKeysProvider;
  }

  /**
   * Providers are queried in field order, contextProvider first and zensarixKeysProvider last; an
   * exception from any of them stops the build before the presenter constructor runs.
   */
  @Override
  public ZensarixParentPresenter get() {
    return newInstance(contextProvider.get(), routerProvider.get(), defaultBuildingUuidProvider.get(), organizationRepositoryProvider.get(), localizationProvider.get(), zensarixKeysProvider.get());
  }

  /**
   * Equivalent to calling the constructor; it only wraps the six providers and resolves none of
   * them.
   */
  public static ZensarixParentPresenter_Factory create(Provider<Context> contextProvider,
      Provider<ZensarixParentContract.Router> routerProvider,
      Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<ZensarixKeysProvider> zensarixKeysProvider) {
    return new ZensarixParentPresenter_Factory(contextProvider, routerProvider, defaultBuildingUuidProvider, organizationRepositoryProvider, localizationProvider, zensarixKeysProvider);
  }

  /**
   * Argument order must track the ZensarixParentPresenter constructor exactly; all six types
   * differ, so a mismatch fails to compile.
   */
  public static ZensarixParentPresenter newInstance(Context context,
      ZensarixParentContract.Router router,
      DefaultBuildingUuidProvider defaultBuildingUuidProvider,
      OrganizationRepository organizationRepository, LocalizedStringsProvider localization,
      ZensarixKeysProvider zensarixKeysProvider) {
    return new ZensarixParentPresenter(context, router, defaultBuildingUuidProvider, organizationRepository, localization, zensarixKeysProvider);
  }
}
