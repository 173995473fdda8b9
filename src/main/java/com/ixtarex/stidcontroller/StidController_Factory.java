/*
 * Dagger factory for StidController that holds providers for the Context, SharedPreferences and
 * StidRepository. Each get() draws one value from each provider, in argument order, and constructs
 * a new controller. Create wraps the providers, and newInstance builds directly from values that
 * are already resolved.
 */
package com.ixtarex.stidcontroller;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtarex.stidcontroller.services.StidRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StidController_Factory implements Factory<StidController> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<StidRepository> stidRepositoryProvider;

  public StidController_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<StidRepository> stidRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.stidRepositoryProvider = stidRepositoryProvider;
  }

  @Override
  public StidController get() {
    // No scoping is done here, so whether the same controller is reused depends on how the
    // component wraps this factory.
    return newInstance(contextProvider.get(), sharedPreferencesProvider.get(), stidRepositoryProvider.get());
  }

  public static StidController_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<StidRepository> stidRepositoryProvider) {
    return new StidController_Factory(contextProvider, sharedPreferencesProvider, stidRepositoryProvider);
  }

  public static StidController newInstance(Context context, SharedPreferences sharedPreferences,
      StidRepository stidRepository) {
    return new StidController(context, sharedPreferences, stidRepository);
  }
}
