/*
 * Supplies SelectBuildingPresenter instances from five providers: the router, an Android Context,
 * the auth repository, the module customizations and localized strings. The constructor or create
 * stores the providers. Each get reads every provider once and hands the values, in constructor
 * order, to newInstance, which builds the presenter. Nothing is cached, so every get yields a
 * distinct presenter.
 */
package com.brilatix.modules.signup.building.presenter;

import android.content.Context;

import com.brilatix.core.di.DefaultModuleCustomizationsProvider;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.signup.building.contract.SelectBuildingContract;
import com.brilatix.services.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectBuildingPresenter_Factory implements Factory<SelectBuildingPresenter> {
  private final Provider<SelectBuildingContract.Router> routerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<DefaultModuleCustomizationsProvider> defaultModuleCustomizationsProvider;

  /**
   * Feeds the last argument passed to the presenter.
   */
  private final Provider<LocalizedStringsProvider> localizationProvider;

  public SelectBuildingPresenter_Factory(Provider<SelectBuildingContract.Router> routerProvider,
      Provider<Context> contextProvider, Provider<AuthRepository> authRepositoryProvider,
      Provider<DefaultModuleCustomizationsProvider> defaultModuleCustomizationsProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.contextProvider = contextProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.defaultModuleCustomizationsProvider = defaultModuleCustomizationsProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public SelectBuildingPresenter get() {
    // Providers are read left to right on each call. One that throws stops the build before any
    // presenter is made.
    return newInstance(routerProvider.get(), contextProvider.get(), authRepositoryProvider.get(), defaultModuleCustomizationsProvider.get(), localizationProvider.get());
  }

  public static SelectBuildingPresenter_Factory create(
      Provider<SelectBuildingContract.Router> routerProvider, Provider<Context> contextProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<DefaultModuleCustomizationsProvider> defaultModuleCustomizationsProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new SelectBuildingPresenter_Factory(routerProvider, contextProvider, authRepositoryProvider, defaultModuleCustomizationsProvider, localizationProvider);
  }

  /**
   * Static, so callers already holding the five values can build a presenter without providers.
   * The argument order must match the SelectBuildingPresenter constructor.
   */
  public static SelectBuildingPresenter newInstance(SelectBuildingContract.Router router,
      Context context, AuthRepository authRepository,
      DefaultModuleCustomizationsProvider defaultModuleCustomizationsProvider,
      LocalizedStringsProvider localizationProvider) {
    return new SelectBuildingPresenter(router, context, authRepository, defaultModuleCustomizationsProvider, localizationProvider);
  }
}
