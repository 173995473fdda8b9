/*
 * Connects the Dagger graph to DallanexCardPresenter. The constructor or create() keeps five
 * providers without calling any of them. get() resolves them at call time, in constructor argument
 * order, and newInstance() does the construction, so both paths share one place that fixes the
 * argument order.
 */
package com.brilatix.mobileaccess.modules.dallanex.card.presener;

import android.content.SharedPreferences;

import com.brilatix.core.di.DefaultBuildingUuidProvider;
import com.brilatix.core.di.EmbraceEventsListener;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.dallanex.kastlecontroller.DallanexSdk;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a DallanexCardPresenter from five providers; every get() asks each provider again and
 * returns a fresh presenter.
 */
public final class DallanexCardPresenter_Factory implements Factory<DallanexCardPresenter> {
  /**
   * Providers are held rather than values, so nothing is resolved until get() runs; a null
   * provider passed in is stored as is and fails with a NullPointerException only when get()
   * dereferences it.
   */
  private final Provider<DallanexSdk> dallanexSdkProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<EmbraceEventsListener> embraceEventsListenerProvider;

  private final Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider;

  public DallanexCardPresenter_Factory(Provider<DallanexSdk> dallanexSdkProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider) {
    this.dallanexSdkProvider = dallanexSdkProvider;
    this.localizationProvider = localizationProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.embraceEventsListenerProvider = embraceEventsListenerProvider;
    this.defaultBuildingUuidProvider = defaultBuildingUuidProvider;
  }

  @Override
  public DallanexCardPresenter get() {
    // Java evaluates these arguments left to right, so the SDK provider is asked first and the
    // building UUID provider last, and any provider side effects follow that order. Two calls to
    // get() give two distinct presenters, which share dependencies only if the providers
    // themselves return shared instances.
    return newInstance(dallanexSdkProvider.get(), localizationProvider.get(), sharedPreferencesProvider.get(), embraceEventsListenerProvider.get(), defaultBuildingUuidProvider.get());
  }

  public static DallanexCardPresenter_Factory create(Provider<DallanexSdk> dallanexSdkProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider) {
    return new DallanexCardPresenter_Factory(dallanexSdkProvider, localizationProvider, sharedPreferencesProvider, embraceEventsListenerProvider, defaultBuildingUuidProvider);
  }

  /**
   * Argument order must match the DallanexCardPresenter constructor exactly; two parameters share no
   * type, so a reorder here would fail to compile rather than silently swap values.
   */
  public static DallanexCardPresenter newInstance(DallanexSdk dallanexSdk,
      LocalizedStringsProvider localizationProvider, SharedPreferences sharedPreferences,
      EmbraceEventsListener embraceEventsListener,
      DefaultBuildingUuidProvider defaultBuildingUuidProvider) {
    // Builds directly from values that are already resolved, so a caller holding them can skip the
    // providers entirely.
    return new DallanexCardPresenter(dallanexSdk, localizationProvider, sharedPreferences, embraceEventsListener, defaultBuildingUuidProvider);
  }
}
