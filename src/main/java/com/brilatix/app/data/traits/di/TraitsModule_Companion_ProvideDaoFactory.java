/*
 * Supplies a `TraitDao` for Dagger injection: `get()` resolves the `TraitDatabase` from its
 * provider and asks `TraitsModule.Companion.provideDao` for the DAO.
 */
package com.brilatix.app.data.traits.di;

import com.brilatix.app.data.traits.database.TraitDatabase;
import com.brilatix.app.data.traits.database.dao.TraitDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TraitsModule_Companion_ProvideDaoFactory implements Factory<TraitDao> {
  private final Provider<TraitDatabase> dataBaseProvider;

  public TraitsModule_Companion_ProvideDaoFactory(Provider<TraitDatabase> dataBaseProvider) {
    this.dataBaseProvider = dataBaseProvider;
  }

  @Override
  public TraitDao get() {
    // Nothing is cached, so each call resolves the database provider and calls the module method
    // again.
    return provideDao(dataBaseProvider.get());
  }

  public static TraitsModule_Companion_ProvideDaoFactory create(
      Provider<TraitDatabase> dataBaseProvider) {
    return new TraitsModule_Companion_ProvideDaoFactory(dataBaseProvider);
  }

  public static TraitDao provideDao(TraitDatabase dataBase) {
    // A null DAO from the module raises a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(TraitsModule.Companion.provideDao(dataBase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
