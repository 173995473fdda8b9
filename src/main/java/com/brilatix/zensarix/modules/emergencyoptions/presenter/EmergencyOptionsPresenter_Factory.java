/*
 * Builds an EmergencyOptionsPresenter for Dagger from a Context, an EmbraceEventsListener and a
 * LocalizedStringsProvider. The three providers are kept from construction. The get method
 * resolves each one and forwards the results to the static newInstance, which calls the presenter
 * constructor with the arguments in the same order. The static create builds the factory from the
 * providers.
 */
package com.brilatix.zensarix.modules.emergencyoptions.presenter;

import android.content.Context;

import com.brilatix.core.di.EmbraceEventsListener;
import com.brilatix.core.services.LocalizedStringsProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmergencyOptionsPresenter_Factory implements Factory<EmergencyOptionsPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<EmbraceEventsListener> embraceEventsListenerProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public EmergencyOptionsPresenter_Factory(Provider<Context> contextProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.contextProvider = contextProvider;
    this.embraceEventsListenerProvider = embraceEventsListenerProvider;
    this.localizationProvider = localizationProvider;
  }

  /**
   * Providers are read in field order on every call, so each call returns a new presenter, and an
   * exception from any provider surfaces here before the constructor runs.
   */
  @Override
  public EmergencyOptionsPresenter get() {
    return newInstance(contextProvider.get(), embraceEventsListenerProvider.get(), localizationProvider.get());
  }

  public static EmergencyOptionsPresenter_Factory create(Provider<Context> contextProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new EmergencyOptionsPresenter_Factory(contextProvider, embraceEventsListenerProvider, localizationProvider);
  }

  public static EmergencyOptionsPresenter newInstance(Context context,
      EmbraceEventsListener embraceEventsListener, LocalizedStringsProvider localization) {
    return new EmergencyOptionsPresenter(context, embraceEventsListener, localization);
  }
}
