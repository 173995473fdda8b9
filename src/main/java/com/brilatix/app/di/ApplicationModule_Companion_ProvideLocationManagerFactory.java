/*
 * Exposes the platform LocationManager to the dependency graph. It resolves a Context on each
 * get() call and passes it to ApplicationModule.Companion through the static provide method, which
 * rejects a null result.
 */
package com.brilatix.app.di;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_Companion_ProvideLocationManagerFactory implements Factory<LocationManager> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_Companion_ProvideLocationManagerFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationManager get() {
    return provideLocationManager(this.contextProvider.get());
  }

  public static ApplicationModule_Companion_ProvideLocationManagerFactory create(
      Provider<Context> contextProvider) {
    return new ApplicationModule_Companion_ProvideLocationManagerFactory(
        contextProvider);
  }

  public static LocationManager provideLocationManager(Context context) {
    // A null from the module ends in a NullPointerException with this message, so callers never
    // receive a null LocationManager.
    return Preconditions.checkNotNull(
        ApplicationModule.Companion.provideLocationManager(context), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
