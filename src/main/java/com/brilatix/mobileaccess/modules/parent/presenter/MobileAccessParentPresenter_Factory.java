/*
 * Dagger factory that assembles MobileAccessParentPresenter from nine dependencies, among them the
 * MACManager, the access repository, a LocationManager and SharedPreferences. The constructor or
 * create() stores nine providers without invoking any. get() resolves them all in one pass and
 * hands the results to newInstance(), the only place that calls the presenter constructor. With an
 * argument list this long, order is the main thing a change must preserve: the fields, get(),
 * create() and newInstance() all list the dependencies in the same sequence.
 */
package com.brilatix.mobileaccess.modules.parent.presenter;

import android.content.SharedPreferences;
import android.location.LocationManager;

import com.brilatix.core.di.ContactUsFlowListener;
import com.brilatix.core.di.DefaultBuildingUuidProvider;
import com.brilatix.core.di.EmbraceEventsListener;
import com.brilatix.core.di.TrackEventListener;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.mobileaccess.data.macmanager.manager.MACManager;
import com.brilatix.mobileaccess.services.MobileAccessRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobileAccessParentPresenter_Factory implements Factory<MobileAccessParentPresenter> {
  /**
   * Each of the nine fields holds a provider, not a resolved object, so nothing is created or
   * looked up until get() runs.
   */
  private final Provider<MACManager> macManagerProvider;

  private final Provider<MobileAccessRepository> mobileAccessRepositoryProvider;

  private final Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider;

  private final Provider<ContactUsFlowListener> contactUsFlowListenerProvider;

  private final Provider<EmbraceEventsListener> embraceEventsListenerProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  /**
   * Supplies the TrackEventListener that becomes the presenter's eighth constructor argument.
   */
  private final Provider<TrackEventListener> helixEventsListenerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MobileAccessParentPresenter_Factory(Provider<MACManager> macManagerProvider,
      Provider<MobileAccessRepository> mobileAccessRepositoryProvider,
      Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider,
      Provider<ContactUsFlowListener> contactUsFlowListenerProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<TrackEventListener> helixEventsListenerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.macManagerProvider = macManagerProvider;
    this.mobileAccessRepositoryProvider = mobileAccessRepositoryProvider;
    // The field name matches its dependency type, so this is a Provider of
    // DefaultBuildingUuidProvider; get() unwraps it once per presenter.
    this.defaultBuildingUuidProvider = defaultBuildingUuidProvider;
    this.contactUsFlowListenerProvider = contactUsFlowListenerProvider;
    this.embraceEventsListenerProvider = embraceEventsListenerProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.localizationProvider = localizationProvider;
    this.helixEventsListenerProvider = helixEventsListenerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MobileAccessParentPresenter get() {
    // Java evaluates arguments left to right, so all nine providers are asked in argument order,
    // macManager first and sharedPreferences last. If one throws, the later ones are never called
    // and no presenter is built.
    return newInstance(macManagerProvider.get(), mobileAccessRepositoryProvider.get(), defaultBuildingUuidProvider.get(), contactUsFlowListenerProvider.get(), embraceEventsListenerProvider.get(), locationManagerProvider.get(), localizationProvider.get(), helixEventsListenerProvider.get(), sharedPreferencesProvider.get());
  }

  public static MobileAccessParentPresenter_Factory create(Provider<MACManager> macManagerProvider,
      Provider<MobileAccessRepository> mobileAccessRepositoryProvider,
      Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider,
      Provider<ContactUsFlowListener> contactUsFlowListenerProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<TrackEventListener> helixEventsListenerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // Equivalent to the public constructor; neither validates its arguments, so a null provider
    // surfaces only as a NullPointerException in get().
    return new MobileAccessParentPresenter_Factory(macManagerProvider, mobileAccessRepositoryProvider, defaultBuildingUuidProvider, contactUsFlowListenerProvider, embraceEventsListenerProvider, locationManagerProvider, localizationProvider, helixEventsListenerProvider, sharedPreferencesProvider);
  }

  public static MobileAccessParentPresenter newInstance(MACManager macManager,
      MobileAccessRepository mobileAccessRepository,
      DefaultBuildingUuidProvider defaultBuildingUuidProvider,
      ContactUsFlowListener contactUsFlowListener,
      EmbraceEventsListener embraceEventsListener, LocationManager locationManager,
      LocalizedStringsProvider localizationProvider,
      TrackEventListener helixEventsListenerProvider, SharedPreferences sharedPreferences) {
    // Here helixEventsListenerProvider holds the already resolved TrackEventListener rather than a
    // Provider; the presenter constructor receives resolved values only.
    return new MobileAccessParentPresenter(macManager, mobileAccessRepository, defaultBuildingUuidProvider, contactUsFlowListener, embraceEventsListener, locationManager, localizationProvider, helixEventsListenerProvider, sharedPreferences);
  }
}
