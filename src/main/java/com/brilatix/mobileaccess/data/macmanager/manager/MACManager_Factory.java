/*
 * Assembles MACManager instances from four Providers: a Context, the Application, a
 * SharedPreferences store and a StidRepository. get() resolves all four in that order and forwards
 * them to newInstance, which invokes the MACManager constructor with the same argument order.
 * create wraps the providers into a factory.
 */
package com.brilatix.mobileaccess.data.macmanager.manager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixtarex.stidcontroller.services.StidRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MACManager_Factory implements Factory<MACManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<StidRepository> stidRepositoryProvider;

  public MACManager_Factory(Provider<Context> contextProvider,
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<StidRepository> stidRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.applicationProvider = applicationProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.stidRepositoryProvider = stidRepositoryProvider;
  }

  @Override
  public MACManager get() {
    // All four providers are queried on every call, so each MACManager is a new object. The
    // preferences and repository it receives may still be shared if those providers return the
    // same instance.
    return newInstance(contextProvider.get(), applicationProvider.get(), sharedPreferencesProvider.get(), stidRepositoryProvider.get());
  }

  public static MACManager_Factory create(Provider<Context> contextProvider,
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<StidRepository> stidRepositoryProvider) {
    return new MACManager_Factory(contextProvider, applicationProvider, sharedPreferencesProvider, stidRepositoryProvider);
  }

  /**
   * Context and Application arrive as separate parameters, even though an Application is also a
   * Context.
   */
  public static MACManager newInstance(Context context, Application application,
      SharedPreferences sharedPreferences, StidRepository stidRepository) {
    return new MACManager(context, application, sharedPreferences, stidRepository);
  }
}
