/*
 * Dagger factory that builds PreferencesRepositoryImpl from a Context, the preferences API service
 * and the preferences DAO. Each get() resolves all three providers and calls the constructor
 * through newInstance, so every call yields a new repository object. newInstance can also be used
 * directly with ready-made dependencies and does no null check of its own.
 */
package com.brilatix.app.data.preferences.repositories;

import android.content.Context;

import com.brilatix.app.data.preferences.database.dao.PreferencesDao;
import com.brilatix.app.data.preferences.services.PreferencesApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesRepositoryImpl_Factory implements Factory<PreferencesRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferencesApiService> serviceProvider;

  /**
   * Provider of the DAO that the repository receives as its third constructor argument.
   */
  private final Provider<PreferencesDao> preferencesDbProvider;

  public PreferencesRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<PreferencesApiService> serviceProvider,
      Provider<PreferencesDao> preferencesDbProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.preferencesDbProvider = preferencesDbProvider;
  }

  @Override
  public PreferencesRepositoryImpl get() {
    // The provider results are passed in the constructor's parameter order: context, service, then
    // DAO.
    return newInstance(contextProvider.get(), serviceProvider.get(), preferencesDbProvider.get());
  }

  public static PreferencesRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<PreferencesApiService> serviceProvider,
      Provider<PreferencesDao> preferencesDbProvider) {
    // Only stores the providers; none of them is called until get() runs.
    return new PreferencesRepositoryImpl_Factory(contextProvider, serviceProvider, preferencesDbProvider);
  }

  public static PreferencesRepositoryImpl newInstance(Context context,
      PreferencesApiService service, PreferencesDao preferencesDb) {
    // A new repository is created on each call; any sharing across calls must come from the
    // scoping applied outside this factory.
    return new PreferencesRepositoryImpl(context, service, preferencesDb);
  }
}
