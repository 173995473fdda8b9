/*
 * Supplies OrderAheadParentPresenter objects to Dagger. The constructor or the static create alias
 * stores four providers. Each get call reads, in order, a Context, the parent router, the default
 * building UUID provider and the localization strings, then passes them to newInstance, which runs
 * the presenter constructor. Nothing is resolved before get, so an exception from a provider only
 * surfaces when a presenter is requested.
 */
package com.brilatix.orderahead.modules.parent.presenter;

import android.content.Context;

import com.brilatix.core.di.DefaultBuildingUuidProvider;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.orderahead.modules.parent.contract.OrderAheadParentContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderAheadParentPresenter_Factory
    implements Factory<OrderAheadParentPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<OrderAheadParentContract.Router> routerProvider;

  /**
   * The field shares its name with the type it supplies. It is a Provider that yields a
   * DefaultBuildingUuidProvider, so get calls its get once to obtain the object that is passed on.
   */
  private final Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public OrderAheadParentPresenter_Factory(Provider<Context> contextProvider,
      Provider<OrderAheadParentContract.Router> routerProvider,
      Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.defaultBuildingUuidProvider = defaultBuildingUuidProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public OrderAheadParentPresenter get() {
    return newInstance(contextProvider.get(), routerProvider.get(), defaultBuildingUuidProvider.get(), localizationProvider.get());
  }

  public static OrderAheadParentPresenter_Factory create(Provider<Context> contextProvider,
      Provider<OrderAheadParentContract.Router> routerProvider,
      Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new OrderAheadParentPresenter_Factory(contextProvider, routerProvider, defaultBuildingUuidProvider, localizationProvider);
  }

  public static OrderAheadParentPresenter newInstance(Context context,
      OrderAheadParentContract.Router router,
      DefaultBuildingUuidProvider defaultBuildingUuidProvider,
      LocalizedStringsProvider localization) {
    return new OrderAheadParentPresenter(context, router, defaultBuildingUuidProvider, localization);
  }
}
