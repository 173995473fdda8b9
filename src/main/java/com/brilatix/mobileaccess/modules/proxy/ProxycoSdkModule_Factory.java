/*
 * Builds ProxycoSdkModule objects from a Context and SharedPreferences supplied by two providers.
 * get() resolves both and hands them to newInstance, which calls the module constructor and can
 * also be used without providers.
 */
package com.brilatix.mobileaccess.modules.proxy;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProxycoSdkModule_Factory implements Factory<ProxycoSdkModule> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ProxycoSdkModule_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ProxycoSdkModule get() {
    // Java evaluates arguments left to right, so the context provider is queried before the
    // preferences provider. Each call builds a new module.
    return newInstance(contextProvider.get(), sharedPreferencesProvider.get());
  }

  public static ProxycoSdkModule_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ProxycoSdkModule_Factory(contextProvider, sharedPreferencesProvider);
  }

  public static ProxycoSdkModule newInstance(Context context,
      SharedPreferences sharedPreferences) {
    return new ProxycoSdkModule(context, sharedPreferences);
  }
}
