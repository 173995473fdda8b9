/*
 * Assembles MainMenuPresenter objects from seven dependencies: a router, the order-ahead
 * repository, Embrace and track-event listeners, localized strings, a default-building provider
 * and SharedPreferences. Each dependency sits behind its own Provider field, assigned once in the
 * constructor. get resolves all seven and forwards them to newInstance, which invokes the
 * presenter constructor, so each call produces a separate presenter. Compared with the
 * delivery-details factory, the order here differs and the user-UUID provider is replaced by the
 * track-event listener, so arguments cannot be copied between the two.
 */
package com.brilatix.orderahead.modules.mainmenu.presenter;

import android.content.SharedPreferences;

import com.brilatix.core.di.DefaultBuildingProvider;
import com.brilatix.core.di.EmbraceEventsListener;
import com.brilatix.core.di.TrackEventListener;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.orderahead.modules.mainmenu.contract.MainMenuContract;
import com.brilatix.orderahead.services.OrderAheadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainMenuPresenter_Factory implements Factory<MainMenuPresenter> {
  /**
   * Each field is final and resolved only inside get, so the factory itself holds no presenter
   * state.
   */
  private final Provider<MainMenuContract.Router> routerProvider;

  private final Provider<OrderAheadRepository> repositoryProvider;

  private final Provider<EmbraceEventsListener> embraceEventsListenerProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  private final Provider<DefaultBuildingProvider> defaultBuildingProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<TrackEventListener> trackEventListenerProvider;

  public MainMenuPresenter_Factory(Provider<MainMenuContract.Router> routerProvider,
      Provider<OrderAheadRepository> repositoryProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<DefaultBuildingProvider> defaultBuildingProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<TrackEventListener> trackEventListenerProvider) {
    this.routerProvider = routerProvider;
    this.repositoryProvider = repositoryProvider;
    this.embraceEventsListenerProvider = embraceEventsListenerProvider;
    this.localizationProvider = localizationProvider;
    this.defaultBuildingProvider = defaultBuildingProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.trackEventListenerProvider = trackEventListenerProvider;
  }

  @Override
  public MainMenuPresenter get() {
    // Arguments are evaluated left to right, from the router to the track-event listener. A null
    // provider field, which the constructor does not reject, fails here with a
    // NullPointerException.
    return newInstance(routerProvider.get(), repositoryProvider.get(), embraceEventsListenerProvider.get(), localizationProvider.get(), defaultBuildingProvider.get(), sharedPreferencesProvider.get(), trackEventListenerProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor; each call returns a new factory
   * wrapping the same providers.
   */
  public static MainMenuPresenter_Factory create(Provider<MainMenuContract.Router> routerProvider,
      Provider<OrderAheadRepository> repositoryProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<DefaultBuildingProvider> defaultBuildingProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<TrackEventListener> trackEventListenerProvider) {
    return new MainMenuPresenter_Factory(routerProvider, repositoryProvider, embraceEventsListenerProvider, localizationProvider, defaultBuildingProvider, sharedPreferencesProvider, trackEventListenerProvider);
  }

  /**
   * Builds a presenter from already resolved objects without touching any provider. Its parameter
   * order must stay aligned with get, create and the constructor.
   */
  public static MainMenuPresenter newInstance(MainMenuContract.Router router,
      OrderAheadRepository repository, EmbraceEventsListener embraceEventsListener,
      LocalizedStringsProvider localizationProvider,
      DefaultBuildingProvider defaultBuildingProvider, SharedPreferences sharedPreferences,
      TrackEventListener trackEventListener) {
    return new MainMenuPresenter(router, repository, embraceEventsListener, localizationProvider, defaultBuildingProvider, sharedPreferences, trackEventListener);
  }
}
