/*
 * Builds the delivery presenter for Dagger from six dependencies: router, events listener, order
 * repository, default building provider, localized strings and shared preferences. The factory
 * holds a provider for each. get resolves them all and passes them to newInstance in the order the
 * presenter constructor expects. create wraps the constructor, and newInstance can be called with
 * ready-made instances to skip the providers.
 */
package com.brilatix.orderahead.modules.delivery.presenter;

import android.content.SharedPreferences;

import com.brilatix.core.di.DefaultBuildingProvider;
import com.brilatix.core.di.EmbraceEventsListener;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.orderahead.modules.delivery.contract.DeliveryContract;
import com.brilatix.orderahead.services.OrderAheadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeliveryPresenter_Factory implements Factory<DeliveryPresenter> {
  /**
   * Field order mirrors the constructor arguments. Here the events listener comes second, unlike
   * the add-address presenter factory, where it comes last.
   */
  private final Provider<DeliveryContract.Router> routerProvider;

  private final Provider<EmbraceEventsListener> embraceEventsListenerProvider;

  private final Provider<OrderAheadRepository> orderAheadRepositoryProvider;

  private final Provider<DefaultBuildingProvider> defaultBuildingProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  /**
   * Shared preferences come from the dependency graph like any other binding, so the presenter
   * receives whichever instance that binding supplies.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DeliveryPresenter_Factory(Provider<DeliveryContract.Router> routerProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<OrderAheadRepository> orderAheadRepositoryProvider,
      Provider<DefaultBuildingProvider> defaultBuildingProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.routerProvider = routerProvider;
    this.embraceEventsListenerProvider = embraceEventsListenerProvider;
    this.orderAheadRepositoryProvider = orderAheadRepositoryProvider;
    this.defaultBuildingProvider = defaultBuildingProvider;
    this.localizationProvider = localizationProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public DeliveryPresenter get() {
    // All six providers are read on each call, left to right. An exception from one stops
    // construction and skips the providers after it.
    return newInstance(routerProvider.get(), embraceEventsListenerProvider.get(), orderAheadRepositoryProvider.get(), defaultBuildingProvider.get(), localizationProvider.get(), sharedPreferencesProvider.get());
  }

  public static DeliveryPresenter_Factory create(
      Provider<DeliveryContract.Router> routerProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<OrderAheadRepository> orderAheadRepositoryProvider,
      Provider<DefaultBuildingProvider> defaultBuildingProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DeliveryPresenter_Factory(routerProvider, embraceEventsListenerProvider, orderAheadRepositoryProvider, defaultBuildingProvider, localizationProvider, sharedPreferencesProvider);
  }

  public static DeliveryPresenter newInstance(DeliveryContract.Router router,
      EmbraceEventsListener embraceListener, OrderAheadRepository orderAheadRepository,
      DefaultBuildingProvider defaultBuildingProvider,
      LocalizedStringsProvider localizedStringsProvider, SharedPreferences sharedPreferences) {
    // Each call constructs a new presenter. Adding or reordering a constructor parameter requires
    // matching changes here, in get, in create and in the factory constructor.
    return new DeliveryPresenter(router, embraceListener, orderAheadRepository, defaultBuildingProvider, localizedStringsProvider, sharedPreferences);
  }
}
