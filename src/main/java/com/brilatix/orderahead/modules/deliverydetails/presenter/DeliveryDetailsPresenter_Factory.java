/*
 * Assembles DeliveryDetailsPresenter objects from seven dependencies: a router, the order-ahead
 * repository, default-building and user-UUID providers, localized strings, an Embrace events
 * listener and SharedPreferences. The factory holds one Provider per dependency, set once in the
 * constructor and never reassigned. Each get call resolves every provider afresh and hands the
 * results to newInstance, which calls the presenter constructor, so every call yields a new
 * presenter. The constructor, create, get and newInstance all use one argument order, and that
 * order matches the presenter constructor.
 */
package com.brilatix.orderahead.modules.deliverydetails.presenter;

import android.content.SharedPreferences;

import com.brilatix.core.di.DefaultBuildingProvider;
import com.brilatix.core.di.EmbraceEventsListener;
import com.brilatix.core.di.UserUuidProvider;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.orderahead.modules.deliverydetails.contract.DeliveryDetailsContract;
import com.brilatix.orderahead.services.OrderAheadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeliveryDetailsPresenter_Factory implements Factory<DeliveryDetailsPresenter> {
  /**
   * Providers are held rather than resolved objects, so no dependency is looked up until get runs.
   */
  private final Provider<DeliveryDetailsContract.Router> routerProvider;

  private final Provider<OrderAheadRepository> orderAheadRepositoryProvider;

  private final Provider<DefaultBuildingProvider> defaultBuildingProvider;

  private final Provider<UserUuidProvider> userUuidProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  private final Provider<EmbraceEventsListener> embraceEventsListenerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Stores the providers without null checks, so a null provider only shows up later as a
   * NullPointerException inside get.
   */
  public DeliveryDetailsPresenter_Factory(Provider<DeliveryDetailsContract.Router> routerProvider,
      Provider<OrderAheadRepository> orderAheadRepositoryProvider,
      Provider<DefaultBuildingProvider> defaultBuildingProvider,
      Provider<UserUuidProvider> userUuidProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.routerProvider = routerProvider;
    this.orderAheadRepositoryProvider = orderAheadRepositoryProvider;
    this.defaultBuildingProvider = defaultBuildingProvider;
    this.userUuidProvider = userUuidProvider;
    this.localizationProvider = localizationProvider;
    this.embraceEventsListenerProvider = embraceEventsListenerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public DeliveryDetailsPresenter get() {
    // Java evaluates these arguments left to right, so the router is obtained first and
    // SharedPreferences last. If any provider throws, no presenter is built.
    return newInstance(routerProvider.get(), orderAheadRepositoryProvider.get(), defaultBuildingProvider.get(), userUuidProvider.get(), localizationProvider.get(), embraceEventsListenerProvider.get(), sharedPreferencesProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same parameters in the same order, returning a
   * fresh factory on each call.
   */
  public static DeliveryDetailsPresenter_Factory create(
      Provider<DeliveryDetailsContract.Router> routerProvider,
      Provider<OrderAheadRepository> orderAheadRepositoryProvider,
      Provider<DefaultBuildingProvider> defaultBuildingProvider,
      Provider<UserUuidProvider> userUuidProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DeliveryDetailsPresenter_Factory(routerProvider, orderAheadRepositoryProvider, defaultBuildingProvider, userUuidProvider, localizationProvider, embraceEventsListenerProvider, sharedPreferencesProvider);
  }

  /**
   * Skips the providers and takes resolved objects directly, so code that already holds the
   * dependencies can build a presenter the same way get does.
   */
  public static DeliveryDetailsPresenter newInstance(DeliveryDetailsContract.Router router,
      OrderAheadRepository orderAheadRepository, DefaultBuildingProvider defaultBuildingProvider,
      UserUuidProvider userUuidProvider, LocalizedStringsProvider localizationProvider,
      EmbraceEventsListener embraceEventsListener, SharedPreferences sharedPreferences) {
    return new DeliveryDetailsPresenter(router, orderAheadRepository, defaultBuildingProvider, userUuidProvider, localizationProvider, embraceEventsListener, sharedPreferences);
  }
}
