/*
 * Creates ReportIncidentRouter instances from a ReportIncidentFragment taken from a provider.
 * get() resolves the fragment at call time, and newInstance constructs the router with it.
 */
package com.brilatix.zensarix.modules.reportincident.router;

import com.brilatix.zensarix.modules.reportincident.view.ReportIncidentFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportIncidentRouter_Factory implements Factory<ReportIncidentRouter> {
  private final Provider<ReportIncidentFragment> fragmentProvider;

  public ReportIncidentRouter_Factory(Provider<ReportIncidentFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ReportIncidentRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static ReportIncidentRouter_Factory create(
      Provider<ReportIncidentFragment> fragmentProvider) {
    return new ReportIncidentRouter_Factory(fragmentProvider);
  }

  // Callers that already hold the fragment can call this directly and skip the provider lookup. It
  // adds no checks, so the argument goes straight to the constructor.
  public static ReportIncidentRouter newInstance(ReportIncidentFragment fragment) {
    return new ReportIncidentRouter(fragment);
  }
}
