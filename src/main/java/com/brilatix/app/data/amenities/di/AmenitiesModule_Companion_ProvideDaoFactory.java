/*
 * Dagger factory for the amenity DAO. get() takes the database from its provider and passes it to
 * the static provideDao, which delegates to AmenitiesModule's companion and throws if that returns
 * null.
 */
package com.brilatix.app.data.amenities.di;

import com.brilatix.app.data.amenities.database.AmenitiesDatabase;
import com.brilatix.app.data.amenities.database.dao.AmenityDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AmenitiesModule_Companion_ProvideDaoFactory implements Factory<AmenityDao> {
  private final Provider<AmenitiesDatabase> dataBaseProvider;

  public AmenitiesModule_Companion_ProvideDaoFactory(
      Provider<AmenitiesDatabase> dataBaseProvider) {
    this.dataBaseProvider = dataBaseProvider;
  }

  @Override
  public AmenityDao get() {
    // Nothing is cached here; every get() calls the module method again with the provider's
    // current database.
    return provideDao(dataBaseProvider.get());
  }

  public static AmenitiesModule_Companion_ProvideDaoFactory create(
      Provider<AmenitiesDatabase> dataBaseProvider) {
    return new AmenitiesModule_Companion_ProvideDaoFactory(dataBaseProvider);
  }

  public static AmenityDao provideDao(AmenitiesDatabase dataBase) {
    return Preconditions.checkNotNull(AmenitiesModule.Companion.provideDao(dataBase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
