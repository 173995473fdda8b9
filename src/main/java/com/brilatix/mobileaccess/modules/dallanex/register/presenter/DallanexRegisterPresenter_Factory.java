/*
 * Dagger factory for DallanexRegisterPresenter: get() resolves the providers kept by the
 * constructor or create() and passes the results to newInstance(), the single place that calls the
 * presenter constructor.
 */
package com.brilatix.mobileaccess.modules.dallanex.register.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallanex.kastlecontroller.DallanexSdk;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a DallanexRegisterPresenter from a Context, shared preferences and the Dallanex SDK, asking
 * each provider again on every get().
 */
public final class DallanexRegisterPresenter_Factory implements Factory<DallanexRegisterPresenter> {
  private final Provider<Context> contextProvider;

  /**
   * Held as a provider so that SharedPreferences is looked up each time a presenter is built, not
   * once when the factory is built.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<DallanexSdk> dallanexSdkProvider;

  public DallanexRegisterPresenter_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DallanexSdk> dallanexSdkProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.dallanexSdkProvider = dallanexSdkProvider;
  }

  @Override
  public DallanexRegisterPresenter get() {
    // Arguments are evaluated left to right, so the Context provider is asked first and the SDK
    // provider last; each get() yields a new presenter.
    return newInstance(contextProvider.get(), sharedPreferencesProvider.get(), dallanexSdkProvider.get());
  }

  public static DallanexRegisterPresenter_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DallanexSdk> dallanexSdkProvider) {
    return new DallanexRegisterPresenter_Factory(contextProvider, sharedPreferencesProvider, dallanexSdkProvider);
  }

  public static DallanexRegisterPresenter newInstance(Context context,
      SharedPreferences sharedPreferences, DallanexSdk dallanexSdk) {
    // No argument is checked here; whatever the providers returned, including null, reaches the
    // constructor unchanged.
    return new DallanexRegisterPresenter(context, sharedPreferences, dallanexSdk);
  }
}
