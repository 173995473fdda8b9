/*
 * Builds the BuildingsDatabase from a Context through
 * BuildingsModule.Companion.provideBuildingsDataBase, consulting the Context provider only when
 * get() runs. The BuildingDao factory takes this database type as its input.
 */
package com.brilatix.app.data.buildings.di;

import android.content.Context;

import com.brilatix.app.data.buildings.database.BuildingsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuildingsModule_Companion_ProvideBuildingsDataBaseFactory implements Factory<BuildingsDatabase> {
  private final Provider<Context> contextProvider;

  public BuildingsModule_Companion_ProvideBuildingsDataBaseFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BuildingsDatabase get() {
    return provideBuildingsDataBase(contextProvider.get());
  }

  /**
   * Wraps the Context provider without resolving it.
   */
  public static BuildingsModule_Companion_ProvideBuildingsDataBaseFactory create(
      Provider<Context> contextProvider) {
    return new BuildingsModule_Companion_ProvideBuildingsDataBaseFactory(contextProvider);
  }

  public static BuildingsDatabase provideBuildingsDataBase(Context context) {
    // A null from the module method is rejected with a NullPointerException carrying the quoted
    // message.
    return Preconditions.checkNotNull(BuildingsModule.Companion.provideBuildingsDataBase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
