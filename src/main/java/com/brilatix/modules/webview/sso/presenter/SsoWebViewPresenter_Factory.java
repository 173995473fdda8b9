/*
 * Creates SsoWebViewPresenter instances from a context Provider and a shared preferences Provider,
 * or directly through newInstance. Each get() reads both Providers once and builds a new
 * presenter.
 */
package com.brilatix.modules.webview.sso.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SsoWebViewPresenter_Factory implements Factory<SsoWebViewPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SsoWebViewPresenter_Factory(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SsoWebViewPresenter get() {
    // Context is fetched before shared preferences, matching the constructor's parameter order.
    return newInstance(contextProvider.get(), sharedPreferencesProvider.get());
  }

  public static SsoWebViewPresenter_Factory create(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SsoWebViewPresenter_Factory(contextProvider, sharedPreferencesProvider);
  }

  /**
   * Skips the Providers entirely, for callers that already hold both values.
   */
  public static SsoWebViewPresenter newInstance(Context context,
      SharedPreferences sharedPreferences) {
    return new SsoWebViewPresenter(context, sharedPreferences);
  }
}
