/*
 * Dagger factory that builds StidApiServiceInfoProviderImpl from a Context and SharedPreferences
 * provider. Each get() asks both providers again and makes a new instance, with no caching here.
 */
package com.ixtarex.stidcontroller;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StidApiServiceInfoProviderImpl_Factory implements Factory<StidApiServiceInfoProviderImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public StidApiServiceInfoProviderImpl_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public StidApiServiceInfoProviderImpl get() {
    // The providers are read in constructor argument order: context, then preferences.
    return newInstance(contextProvider.get(), sharedPreferencesProvider.get());
  }

  public static StidApiServiceInfoProviderImpl_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new StidApiServiceInfoProviderImpl_Factory(contextProvider, sharedPreferencesProvider);
  }

  /**
   * Static path used for direct construction without providers, with the same constructor
   * arguments.
   */
  public static StidApiServiceInfoProviderImpl newInstance(Context context,
      SharedPreferences sharedPreferences) {
    return new StidApiServiceInfoProviderImpl(context, sharedPreferences);
  }
}
