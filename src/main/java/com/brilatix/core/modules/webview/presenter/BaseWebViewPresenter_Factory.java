/*
 * Builds a BaseWebViewPresenter for Dagger from a Context and a SharedPreferences. The get method
 * pulls both values from their providers and hands them to the static newInstance, which calls the
 * constructor, while create is the static way to wrap the two providers in a factory.
 */
package com.brilatix.core.modules.webview.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseWebViewPresenter_Factory implements Factory<BaseWebViewPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public BaseWebViewPresenter_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Each call asks both providers again, so every call yields a new presenter.
   */
  @Override
  public BaseWebViewPresenter get() {
    return newInstance(contextProvider.get(), sharedPreferencesProvider.get());
  }

  public static BaseWebViewPresenter_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new BaseWebViewPresenter_Factory(contextProvider, sharedPreferencesProvider);
  }

  public static BaseWebViewPresenter newInstance(Context context,
      SharedPreferences sharedPreferences) {
    return new BaseWebViewPresenter(context, sharedPreferences);
  }
}
