/*
 * Assembles MenuPresenter objects from five dependencies: a router, the order-ahead repository,
 * Embrace and track-event listeners, and localized strings. Unlike the main-menu factory, it needs
 * neither SharedPreferences nor a default-building provider. get resolves each stored provider and
 * passes the results to newInstance, which calls the presenter constructor, so every call builds a
 * new presenter.
 */
package com.brilatix.orderahead.modules.menu.presenter;

import com.brilatix.core.di.EmbraceEventsListener;
import com.brilatix.core.di.TrackEventListener;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.orderahead.modules.menu.contract.MenuContract;
import com.brilatix.orderahead.services.OrderAheadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenuPresenter_Factory implements Factory<MenuPresenter> {
  private final Provider<MenuContract.Router> routerProvider;

  private final Provider<OrderAheadRepository> repositoryProvider;

  private final Provider<EmbraceEventsListener> embraceEventsListenerProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  private final Provider<TrackEventListener> trackEventListenerProvider;

  public MenuPresenter_Factory(Provider<MenuContract.Router> routerProvider,
      Provider<OrderAheadRepository> repositoryProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<TrackEventListener> trackEventListenerProvider) {
    this.routerProvider = routerProvider;
    this.repositoryProvider = repositoryProvider;
    this.embraceEventsListenerProvider = embraceEventsListenerProvider;
    this.localizationProvider = localizationProvider;
    this.trackEventListenerProvider = trackEventListenerProvider;
  }

  @Override
  public MenuPresenter get() {
    // The router is fetched first and the track-event listener last, matching the left-to-right
    // evaluation of Java arguments. An exception from any provider aborts construction.
    return newInstance(routerProvider.get(), repositoryProvider.get(), embraceEventsListenerProvider.get(), localizationProvider.get(), trackEventListenerProvider.get());
  }

  public static MenuPresenter_Factory create(Provider<MenuContract.Router> routerProvider,
      Provider<OrderAheadRepository> repositoryProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<TrackEventListener> trackEventListenerProvider) {
    return new MenuPresenter_Factory(routerProvider, repositoryProvider, embraceEventsListenerProvider, localizationProvider, trackEventListenerProvider);
  }

  /**
   * Accepts resolved objects directly and only calls the constructor, so a presenter can be built
   * without a factory or providers.
   */
  public static MenuPresenter newInstance(MenuContract.Router router,
      OrderAheadRepository repository, EmbraceEventsListener embraceEventsListener,
      LocalizedStringsProvider localizationProvider, TrackEventListener trackEventListener) {
    return new MenuPresenter(router, repository, embraceEventsListener, localizationProvider, trackEventListener);
  }
}
