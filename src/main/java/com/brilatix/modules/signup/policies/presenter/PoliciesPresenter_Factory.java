/*
 * Produces PoliciesPresenter objects from three providers: a context, a router and a localized
 * strings source. get reads each provider once and hands the values to newInstance, which calls
 * the constructor. create only stores the providers, so nothing is resolved until get runs.
 * DaggerPoliciesComponent calls the PoliciesPresenter constructor itself rather than going through
 * this class.
 */
package com.brilatix.modules.signup.policies.presenter;

import android.content.Context;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.signup.policies.contract.PoliciesContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PoliciesPresenter_Factory implements Factory<PoliciesPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<PoliciesContract.Router> routerProvider;

  private final Provider<LocalizedStringsProvider> localizedStringsProvider;

  public PoliciesPresenter_Factory(Provider<Context> contextProvider,
      Provider<PoliciesContract.Router> routerProvider,
      Provider<LocalizedStringsProvider> localizedStringsProvider) {
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.localizedStringsProvider = localizedStringsProvider;
  }

  @Override
  public PoliciesPresenter get() {
    // Nothing is cached here, so two get calls give two presenters, though they share a router if
    // the router provider caches.
    return newInstance(contextProvider.get(), routerProvider.get(), localizedStringsProvider.get());
  }

  public static PoliciesPresenter_Factory create(Provider<Context> contextProvider,
      Provider<PoliciesContract.Router> routerProvider,
      Provider<LocalizedStringsProvider> localizedStringsProvider) {
    return new PoliciesPresenter_Factory(contextProvider, routerProvider, localizedStringsProvider);
  }

  public static PoliciesPresenter newInstance(Context context, PoliciesContract.Router router,
      LocalizedStringsProvider localizedStringsProvider) {
    return new PoliciesPresenter(context, router, localizedStringsProvider);
  }
}
