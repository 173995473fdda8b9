/*
 * Creates a ProxySdkManager from an Android Context and a SharedPreferences instance: get()
 * resolves both from their providers and forwards them to newInstance, which calls the
 * constructor.
 */
package com.brilatix.mobileaccess.data.proxysdkmanager;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProxySdkManager_Factory implements Factory<ProxySdkManager> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ProxySdkManager_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ProxySdkManager get() {
    // No caching happens here: every get() builds a new ProxySdkManager, so any single-instance
    // behaviour must come from a scope on the binding that uses this factory.
    return newInstance(contextProvider.get(), sharedPreferencesProvider.get());
  }

  public static ProxySdkManager_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ProxySdkManager_Factory(contextProvider, sharedPreferencesProvider);
  }

  public static ProxySdkManager newInstance(Context context,
      SharedPreferences sharedPreferences) {
    return new ProxySdkManager(context, sharedPreferences);
  }
}
