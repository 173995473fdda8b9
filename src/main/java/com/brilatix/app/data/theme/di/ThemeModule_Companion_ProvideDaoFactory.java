/*
 * Supplies a ThemeDao to Dagger by taking the ThemeDatabase from its provider and asking
 * ThemeModule.Companion.provideDao for the DAO on each get() call. A null DAO is rejected with a
 * NullPointerException.
 */
package com.brilatix.app.data.theme.di;

import com.brilatix.app.data.theme.database.ThemeDatabase;
import com.brilatix.app.data.theme.database.dao.ThemeDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ThemeModule_Companion_ProvideDaoFactory implements Factory<ThemeDao> {
  private final Provider<ThemeDatabase> dataBaseProvider;

  public ThemeModule_Companion_ProvideDaoFactory(Provider<ThemeDatabase> dataBaseProvider) {
    this.dataBaseProvider = dataBaseProvider;
  }

  @Override
  public ThemeDao get() {
    // The database provider is resolved on every call. Whether that yields one shared database
    // depends on how the provider is scoped, not on this class.
    return provideDao(dataBaseProvider.get());
  }

  public static ThemeModule_Companion_ProvideDaoFactory create(
      Provider<ThemeDatabase> dataBaseProvider) {
    return new ThemeModule_Companion_ProvideDaoFactory(dataBaseProvider);
  }

  public static ThemeDao provideDao(ThemeDatabase dataBase) {
    return Preconditions.checkNotNull(ThemeModule.Companion.provideDao(dataBase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
