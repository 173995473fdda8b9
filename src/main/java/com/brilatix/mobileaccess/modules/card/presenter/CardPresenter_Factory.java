/*
 * Assembles a CardPresenter from eight dependencies: a MACManager, an Android Context, a
 * MobileAccessRepository, two event listeners, SharedPreferences, a LocalizedStringsProvider and a
 * DefaultBuildingUuidProvider. Each is held as a javax.inject Provider. get() resolves all eight
 * at call time and hands them to the static newInstance, which calls the CardPresenter
 * constructor. The static create mirrors the constructor so a component can wire the factory from
 * its own providers.
 */
package com.brilatix.mobileaccess.modules.card.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilatix.core.di.DefaultBuildingUuidProvider;
import com.brilatix.core.di.EmbraceEventsListener;
import com.brilatix.core.di.TrackEventListener;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.mobileaccess.data.macmanager.manager.MACManager;
import com.brilatix.mobileaccess.services.MobileAccessRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardPresenter_Factory implements Factory<CardPresenter> {
  private final Provider<MACManager> macManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MobileAccessRepository> mobileAccessRepositoryProvider;

  private final Provider<EmbraceEventsListener> embraceEventsListenerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  private final Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider;

  /**
   * The helixEventsListenerProvider field supplies a TrackEventListener despite its name, and its
   * value is the last argument passed to the presenter.
   */
  private final Provider<TrackEventListener> helixEventsListenerProvider;

  /**
   * The constructor only stores the providers and resolves nothing until get(), so building the
   * factory does not create a MACManager, repository or any other dependency.
   */
  public CardPresenter_Factory(Provider<MACManager> macManagerProvider,
      Provider<Context> contextProvider,
      Provider<MobileAccessRepository> mobileAccessRepositoryProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider,
      Provider<TrackEventListener> helixEventsListenerProvider) {
    this.macManagerProvider = macManagerProvider;
    this.contextProvider = contextProvider;
    this.mobileAccessRepositoryProvider = mobileAccessRepositoryProvider;
    this.embraceEventsListenerProvider = embraceEventsListenerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.localizationProvider = localizationProvider;
    this.defaultBuildingUuidProvider = defaultBuildingUuidProvider;
    this.helixEventsListenerProvider = helixEventsListenerProvider;
  }

  @Override
  public CardPresenter get() {
    // Each provider is called once per call, left to right in constructor order, and a new
    // CardPresenter is built every time; any sharing of the manager or repository between
    // presenters comes from how those providers are bound.
    return newInstance(macManagerProvider.get(), contextProvider.get(), mobileAccessRepositoryProvider.get(), embraceEventsListenerProvider.get(), sharedPreferencesProvider.get(), localizationProvider.get(), defaultBuildingUuidProvider.get(), helixEventsListenerProvider.get());
  }

  public static CardPresenter_Factory create(Provider<MACManager> macManagerProvider,
      Provider<Context> contextProvider,
      Provider<MobileAccessRepository> mobileAccessRepositoryProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider,
      Provider<TrackEventListener> helixEventsListenerProvider) {
    return new CardPresenter_Factory(macManagerProvider, contextProvider, mobileAccessRepositoryProvider, embraceEventsListenerProvider, sharedPreferencesProvider, localizationProvider, defaultBuildingUuidProvider, helixEventsListenerProvider);
  }

  /**
   * The parameter order matches the CardPresenter constructor, so adding or reordering a presenter
   * dependency means updating the fields, the factory constructor, create, get and this method
   * together.
   */
  public static CardPresenter newInstance(MACManager macManager, Context context,
      MobileAccessRepository mobileAccessRepository, EmbraceEventsListener embraceEventsListener,
      SharedPreferences sharedPreferences, LocalizedStringsProvider localizationProvider,
      DefaultBuildingUuidProvider defaultBuildingUuidProvider,
      TrackEventListener helixEventsListener) {
    return new CardPresenter(macManager, context, mobileAccessRepository, embraceEventsListener, sharedPreferences, localizationProvider, defaultBuildingUuidProvider, helixEventsListener);
  }
}
