/*
 * Assembles WhitelabelBaseUrlRepositoryImpl from the whitelabel API service and a
 * SharedPreferences instance, each drawn from its own provider when get() runs.
 */
package com.brilatix.app.data.whitelabelbaseurl.repositories;

import android.content.SharedPreferences;

import com.brilatix.app.data.whitelabelbaseurl.services.WhitelabelBaseUrlApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WhitelabelBaseUrlRepositoryImpl_Factory implements Factory<WhitelabelBaseUrlRepositoryImpl> {
  private final Provider<WhitelabelBaseUrlApiService> serviceProvider;

  /**
   * The preferences come from whatever SharedPreferences binding the graph offers; this factory
   * does not pick a file or a name.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public WhitelabelBaseUrlRepositoryImpl_Factory(
      Provider<WhitelabelBaseUrlApiService> serviceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.serviceProvider = serviceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public WhitelabelBaseUrlRepositoryImpl get() {
    // Resolves the service first and the preferences second, matching the parameter order of
    // newInstance, and each call produces a new repository object.
    return newInstance(serviceProvider.get(), sharedPreferencesProvider.get());
  }

  public static WhitelabelBaseUrlRepositoryImpl_Factory create(
      Provider<WhitelabelBaseUrlApiService> serviceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new WhitelabelBaseUrlRepositoryImpl_Factory(serviceProvider, sharedPreferencesProvider);
  }

  public static WhitelabelBaseUrlRepositoryImpl newInstance(WhitelabelBaseUrlApiService service,
      SharedPreferences sharedPreferences) {
    // There is no null guard here, since a constructor call cannot yield null.
    return new WhitelabelBaseUrlRepositoryImpl(service, sharedPreferences);
  }
}
