/*
 * Builds a TakeActionPresenter for Dagger from four dependencies: a TakeActionContract.Router, a
 * DefaultModuleCustomizationsProvider, a Context and a LocalizedStringsProvider. Each provider is
 * stored at construction. The get method reads all four and forwards them to the static
 * newInstance, which calls the presenter constructor with the arguments in that same order. The
 * static create builds the factory from the four providers.
 */
package com.brilatix.zensarix.modules.action.presenter;

import android.content.Context;

import com.brilatix.core.di.DefaultModuleCustomizationsProvider;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.zensarix.modules.action.contract.TakeActionContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TakeActionPresenter_Factory implements Factory<TakeActionPresenter> {
  private final Provider<TakeActionContract.Router> routerProvider;

  private final Provider<DefaultModuleCustomizationsProvider> defaultModuleCustomizationsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public TakeActionPresenter_Factory(Provider<TakeActionContract.Router> routerProvider,
      Provider<DefaultModuleCustomizationsProvider> defaultModuleCustomizationsProvider,
      Provider<Context> contextProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.defaultModuleCustomizationsProvider = defaultModuleCustomizationsProvider;
    this.contextProvider = contextProvider;
    this.localizationProvider = localizationProvider;
  }

  /**
   * Providers are queried left to right, router first, and nothing is cached, so two calls give
   * two presenters that share a dependency only if that provider returns the same object both
   * times.
   */
  @Override
  public TakeActionPresenter get() {
    return newInstance(routerProvider.get(), defaultModuleCustomizationsProvider.get(), contextProvider.get(), localizationProvider.get());
  }

  public static TakeActionPresenter_Factory create(
      Provider<TakeActionContract.Router> routerProvider,
      Provider<DefaultModuleCustomizationsProvider> defaultModuleCustomizationsProvider,
      Provider<Context> contextProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new TakeActionPresenter_Factory(routerProvider, defaultModuleCustomizationsProvider, contextProvider, localizationProvider);
  }

  /**
   * Can be called directly when the four values are already at hand, bypassing the providers.
   */
  public static TakeActionPresenter newInstance(TakeActionContract.Router router,
      DefaultModuleCustomizationsProvider defaultModuleCustomizationsProvider, Context context,
      LocalizedStringsProvider localization) {
    return new TakeActionPresenter(router, defaultModuleCustomizationsProvider, context, localization);
  }
}
