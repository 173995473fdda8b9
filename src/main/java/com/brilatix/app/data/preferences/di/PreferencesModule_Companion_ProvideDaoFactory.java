/*
 * Dagger factory that supplies the PreferencesDao. Each get() pulls a PreferencesDatabase from its
 * provider and asks the module companion for the DAO built on it, with no caching here, and a null
 * result from the module is rejected.
 */
package com.brilatix.app.data.preferences.di;

import com.brilatix.app.data.preferences.database.PreferencesDatabase;
import com.brilatix.app.data.preferences.database.dao.PreferencesDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_Companion_ProvideDaoFactory implements Factory<PreferencesDao> {
  private final Provider<PreferencesDatabase> dataBaseProvider;

  public PreferencesModule_Companion_ProvideDaoFactory(
      Provider<PreferencesDatabase> dataBaseProvider) {
    this.dataBaseProvider = dataBaseProvider;
  }

  @Override
  public PreferencesDao get() {
    // The database provider is called on every get(), so whether the same database is reused
    // depends on how that provider is bound.
    return provideDao(dataBaseProvider.get());
  }

  public static PreferencesModule_Companion_ProvideDaoFactory create(
      Provider<PreferencesDatabase> dataBaseProvider) {
    return new PreferencesModule_Companion_ProvideDaoFactory(dataBaseProvider);
  }

  public static PreferencesDao provideDao(PreferencesDatabase dataBase) {
    // A null DAO from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(PreferencesModule.Companion.provideDao(dataBase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
