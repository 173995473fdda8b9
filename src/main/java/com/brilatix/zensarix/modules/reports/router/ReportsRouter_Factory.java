/*
 * Creates ReportsRouter instances bound to a ReportsFragment from a provider. get() resolves the
 * fragment, and newInstance passes it to the router constructor.
 */
package com.brilatix.zensarix.modules.reports.router;

import com.brilatix.zensarix.modules.reports.view.ReportsFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportsRouter_Factory implements Factory<ReportsRouter> {
  private final Provider<ReportsFragment> fragmentProvider;

  public ReportsRouter_Factory(Provider<ReportsFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ReportsRouter get() {
    return newInstance(fragmentProvider.get());
  }

  // Static entry point for wiring. It only stores the provider, so the fragment is not requested
  // until get() runs.
  public static ReportsRouter_Factory create(Provider<ReportsFragment> fragmentProvider) {
    return new ReportsRouter_Factory(fragmentProvider);
  }

  public static ReportsRouter newInstance(ReportsFragment fragment) {
    return new ReportsRouter(fragment);
  }
}
