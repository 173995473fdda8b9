/*
 * Supplies OpenSourceLicensesRouter objects to Dagger by reading the fragment from its held
 * provider on each get() call and constructing a new router around it. create only wraps the
 * provider, and newInstance builds a router from a fragment already in hand.
 */
package com.brilatix.modules.opensourcelicenses.router;

import com.brilatix.modules.opensourcelicenses.view.OpenSourceLicensesFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OpenSourceLicensesRouter_Factory implements Factory<OpenSourceLicensesRouter> {
  private final Provider<OpenSourceLicensesFragment> fragmentProvider;

  public OpenSourceLicensesRouter_Factory(Provider<OpenSourceLicensesFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public OpenSourceLicensesRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static OpenSourceLicensesRouter_Factory create(
      Provider<OpenSourceLicensesFragment> fragmentProvider) {
    return new OpenSourceLicensesRouter_Factory(fragmentProvider);
  }

  public static OpenSourceLicensesRouter newInstance(OpenSourceLicensesFragment fragment) {
    return new OpenSourceLicensesRouter(fragment);
  }
}
