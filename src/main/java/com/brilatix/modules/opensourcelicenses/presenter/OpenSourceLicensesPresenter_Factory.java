/*
 * Builds OpenSourceLicensesPresenter objects for Dagger from three providers: a router, the
 * licenses repository and a LocalizedStringsProvider. The instance keeps the providers, and each
 * get() call asks every provider for a value and passes the values through the static newInstance.
 * So a new presenter is made per call, and any reuse of its parts depends on the providers given.
 * create wraps providers without resolving them, while newInstance lets callers supply ready
 * objects directly.
 */
package com.brilatix.modules.opensourcelicenses.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.opensourcelicenses.contract.OpenSourceLicensesContract;
import com.brilatix.services.OpenSourceLicensesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OpenSourceLicensesPresenter_Factory implements Factory<OpenSourceLicensesPresenter> {
  private final Provider<OpenSourceLicensesContract.Router> routerProvider;

  private final Provider<OpenSourceLicensesRepository> openSourceLicensesRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public OpenSourceLicensesPresenter_Factory(
      Provider<OpenSourceLicensesContract.Router> routerProvider,
      Provider<OpenSourceLicensesRepository> openSourceLicensesRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.openSourceLicensesRepositoryProvider = openSourceLicensesRepositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public OpenSourceLicensesPresenter get() {
    // Providers are resolved in constructor order, router first. The factory caches nothing, so
    // two get() calls yield two distinct presenters.
    return newInstance(routerProvider.get(), openSourceLicensesRepositoryProvider.get(), localizationProvider.get());
  }

  public static OpenSourceLicensesPresenter_Factory create(
      Provider<OpenSourceLicensesContract.Router> routerProvider,
      Provider<OpenSourceLicensesRepository> openSourceLicensesRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new OpenSourceLicensesPresenter_Factory(routerProvider, openSourceLicensesRepositoryProvider, localizationProvider);
  }

  public static OpenSourceLicensesPresenter newInstance(OpenSourceLicensesContract.Router router,
      OpenSourceLicensesRepository openSourceLicensesRepository,
      LocalizedStringsProvider localizedStringsProvider) {
    return new OpenSourceLicensesPresenter(router, openSourceLicensesRepository, localizedStringsProvider);
  }
}
