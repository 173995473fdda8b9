/*
 * Obtains a BuildingDao from a BuildingsDatabase through
 * BuildingsModule.Companion.provideBuildingsDao. The database provider is resolved on each get()
 * call, not when the factory is built.
 */
package com.brilatix.app.data.buildings.di;

import com.brilatix.app.data.buildings.database.BuildingsDatabase;
import com.brilatix.app.data.buildings.database.dao.BuildingDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuildingsModule_Companion_ProvideBuildingsDaoFactory implements Factory<BuildingDao> {
  private final Provider<BuildingsDatabase> dataBaseProvider;

  public BuildingsModule_Companion_ProvideBuildingsDaoFactory(
      Provider<BuildingsDatabase> dataBaseProvider) {
    this.dataBaseProvider = dataBaseProvider;
  }

  @Override
  public BuildingDao get() {
    // The database is taken from its provider first, so any failure while building it surfaces
    // here.
    return provideBuildingsDao(dataBaseProvider.get());
  }

  public static BuildingsModule_Companion_ProvideBuildingsDaoFactory create(
      Provider<BuildingsDatabase> dataBaseProvider) {
    return new BuildingsModule_Companion_ProvideBuildingsDaoFactory(dataBaseProvider);
  }

  public static BuildingDao provideBuildingsDao(BuildingsDatabase dataBase) {
    // A null DAO from the module becomes a NullPointerException with the quoted message instead of
    // being handed to an injected class.
    return Preconditions.checkNotNull(BuildingsModule.Companion.provideBuildingsDao(dataBase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
