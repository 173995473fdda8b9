/*
 * Supplies PickUpPresenter objects to Dagger. The constructor or the static create alias stores
 * four providers, and they are queried only when get runs. get then passes the router, the events
 * listener, the repository and the localization strings to newInstance, which calls the presenter
 * constructor.
 */
package com.brilatix.orderahead.modules.pickup.presenter;

import com.brilatix.core.di.EmbraceEventsListener;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.orderahead.modules.pickup.contract.PickUpContract;
import com.brilatix.orderahead.services.OrderAheadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PickUpPresenter_Factory implements Factory<PickUpPresenter> {
  private final Provider<PickUpContract.Router> routerProvider;

  private final Provider<EmbraceEventsListener> embraceEventsListenerProvider;

  /**
   * Here the repository comes after the events listener, the reverse of the menu item presenter
   * factory. The constructor, create, get and newInstance all follow this order.
   */
  private final Provider<OrderAheadRepository> orderAheadRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public PickUpPresenter_Factory(Provider<PickUpContract.Router> routerProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<OrderAheadRepository> orderAheadRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.embraceEventsListenerProvider = embraceEventsListenerProvider;
    this.orderAheadRepositoryProvider = orderAheadRepositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public PickUpPresenter get() {
    // Each get fetches values from all four providers again. Whether the presenter receives shared
    // or new dependencies depends on how those providers are scoped.
    return newInstance(routerProvider.get(), embraceEventsListenerProvider.get(), orderAheadRepositoryProvider.get(), localizationProvider.get());
  }

  public static PickUpPresenter_Factory create(Provider<PickUpContract.Router> routerProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<OrderAheadRepository> orderAheadRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new PickUpPresenter_Factory(routerProvider, embraceEventsListenerProvider, orderAheadRepositoryProvider, localizationProvider);
  }

  public static PickUpPresenter newInstance(PickUpContract.Router router,
      EmbraceEventsListener embraceEventsListener, OrderAheadRepository orderAheadRepository,
      LocalizedStringsProvider localization) {
    return new PickUpPresenter(router, embraceEventsListener, orderAheadRepository, localization);
  }
}
