/*
 * Supplies ProxyMobileAccessPresenter instances from eight providers: the proxy SDK manager,
 * module customizations, an Android Context, SharedPreferences, localized strings, the default
 * building UUID provider and two event listeners. The constructor or the static create only stores
 * the providers. get() resolves each provider and forwards the results to newInstance, which calls
 * the presenter constructor. No object is cached by this class, so whether dependencies are shared
 * depends only on the providers passed in.
 */
package com.brilatix.mobileaccess.modules.proxy.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilatix.core.di.DefaultBuildingUuidProvider;
import com.brilatix.core.di.DefaultModuleCustomizationsProvider;
import com.brilatix.core.di.EmbraceEventsListener;
import com.brilatix.core.di.TrackEventListener;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.mobileaccess.data.proxysdkmanager.ProxySdkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProxyMobileAccessPresenter_Factory implements Factory<ProxyMobileAccessPresenter> {
  private final Provider<ProxySdkManager> proxySdkManagerProvider;

  private final Provider<DefaultModuleCustomizationsProvider> defaultModuleCustomizationsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  private final Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider;

  /**
   * Its value reaches the presenter as the helixEventsListener argument, the seventh one.
   */
  private final Provider<TrackEventListener> helixEventsListenerProvider;

  private final Provider<EmbraceEventsListener> embraceEventsListenerProvider;

  /**
   * Every provider here has a different type argument, so passing them in the wrong order fails to
   * compile instead of wiring the wrong dependency.
   */
  public ProxyMobileAccessPresenter_Factory(Provider<ProxySdkManager> proxySdkManagerProvider,
      Provider<DefaultModuleCustomizationsProvider> defaultModuleCustomizationsProvider,
      Provider<Context> contextProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider,
      Provider<TrackEventListener> helixEventsListenerProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider) {
    this.proxySdkManagerProvider = proxySdkManagerProvider;
    this.defaultModuleCustomizationsProvider = defaultModuleCustomizationsProvider;
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.localizationProvider = localizationProvider;
    this.defaultBuildingUuidProvider = defaultBuildingUuidProvider;
    this.helixEventsListenerProvider = helixEventsListenerProvider;
    this.embraceEventsListenerProvider = embraceEventsListenerProvider;
  }

  @Override
  public ProxyMobileAccessPresenter get() {
    // Arguments are evaluated left to right, so the providers are queried in field order, from the
    // SDK manager to the Embrace listener. Every call queries all eight again and builds a new
    // presenter. If any provider throws, the constructor is never reached.
    return newInstance(proxySdkManagerProvider.get(), defaultModuleCustomizationsProvider.get(), contextProvider.get(), sharedPreferencesProvider.get(), localizationProvider.get(), defaultBuildingUuidProvider.get(), helixEventsListenerProvider.get(), embraceEventsListenerProvider.get());
  }

  /**
   * Only stores the providers and resolves none of them, so nothing is created until get() is
   * called.
   */
  public static ProxyMobileAccessPresenter_Factory create(
      Provider<ProxySdkManager> proxySdkManagerProvider,
      Provider<DefaultModuleCustomizationsProvider> defaultModuleCustomizationsProvider,
      Provider<Context> contextProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider,
      Provider<TrackEventListener> helixEventsListenerProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider) {
    return new ProxyMobileAccessPresenter_Factory(proxySdkManagerProvider, defaultModuleCustomizationsProvider, contextProvider, sharedPreferencesProvider, localizationProvider, defaultBuildingUuidProvider, helixEventsListenerProvider, embraceEventsListenerProvider);
  }

  /**
   * Builds a presenter from values the caller already holds, skipping the providers, and passes
   * them to the constructor in the order they arrive.
   */
  public static ProxyMobileAccessPresenter newInstance(ProxySdkManager proxySdkManager,
      DefaultModuleCustomizationsProvider defaultModuleCustomizationsProvider, Context context,
      SharedPreferences sharedPreferences, LocalizedStringsProvider localization,
      DefaultBuildingUuidProvider defaultBuildingUuidProvider,
      TrackEventListener helixEventsListener, EmbraceEventsListener embraceEventsListener) {
    return new ProxyMobileAccessPresenter(proxySdkManager, defaultModuleCustomizationsProvider, context, sharedPreferences, localization, defaultBuildingUuidProvider, helixEventsListener, embraceEventsListener);
  }
}
