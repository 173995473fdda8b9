/*
 * Assembles ReportIncidentPresenter objects from a Context, a ReportIncidentContract.Router, an
 * EmbraceEventsListener and a LocalizedStringsProvider. Each dependency is held as a provider and
 * resolved only when get() runs. The values then go to newInstance, which calls the presenter
 * constructor in the same argument order. create and the public constructor both only wire the
 * four providers.
 */
package com.brilatix.zensarix.modules.reportincident.presenter;

import android.content.Context;

import com.brilatix.core.di.EmbraceEventsListener;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.zensarix.modules.reportincident.contract.ReportIncidentContract;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportIncidentPresenter_Factory implements Factory<ReportIncidentPresenter> {
  private final Provider<Context> contextProvider;

  // The router is typed as the contract interface, so any binding of ReportIncidentContract.Router
  // can be supplied without changing this factory.
  private final Provider<ReportIncidentContract.Router> routerProvider;

  private final Provider<EmbraceEventsListener> embraceEventsListenerProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public ReportIncidentPresenter_Factory(Provider<Context> contextProvider,
      Provider<ReportIncidentContract.Router> routerProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.embraceEventsListenerProvider = embraceEventsListenerProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public ReportIncidentPresenter get() {
    // The four providers are resolved left to right. Each call produces a new presenter, while the
    // dependencies it receives may be shared, depending on their bindings.
    return newInstance(contextProvider.get(), routerProvider.get(), embraceEventsListenerProvider.get(), localizationProvider.get());
  }

  public static ReportIncidentPresenter_Factory create(Provider<Context> contextProvider,
      Provider<ReportIncidentContract.Router> routerProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new ReportIncidentPresenter_Factory(contextProvider, routerProvider, embraceEventsListenerProvider, localizationProvider);
  }

  public static ReportIncidentPresenter newInstance(Context context,
      ReportIncidentContract.Router router, EmbraceEventsListener embraceEventsListener,
      LocalizedStringsProvider localization) {
    return new ReportIncidentPresenter(context, router, embraceEventsListener, localization);
  }
}
