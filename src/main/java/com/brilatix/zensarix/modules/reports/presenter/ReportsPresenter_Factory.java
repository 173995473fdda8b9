/*
 * Creates ReportsPresenter instances that depend only on a ReportsContract.Router. get() resolves
 * the router from its provider, and newInstance passes it to the presenter constructor.
 */
package com.brilatix.zensarix.modules.reports.presenter;

import com.brilatix.zensarix.modules.reports.contract.ReportsContract;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportsPresenter_Factory implements Factory<ReportsPresenter> {
  // Typed as the contract's Router interface, so this factory does not depend on any concrete
  // router class.
  private final Provider<ReportsContract.Router> routerProvider;

  public ReportsPresenter_Factory(Provider<ReportsContract.Router> routerProvider) {
    this.routerProvider = routerProvider;
  }

  @Override
  public ReportsPresenter get() {
    return newInstance(routerProvider.get());
  }

  public static ReportsPresenter_Factory create(
      Provider<ReportsContract.Router> routerProvider) {
    return new ReportsPresenter_Factory(routerProvider);
  }

  public static ReportsPresenter newInstance(ReportsContract.Router router) {
    return new ReportsPresenter(router);
  }
}
