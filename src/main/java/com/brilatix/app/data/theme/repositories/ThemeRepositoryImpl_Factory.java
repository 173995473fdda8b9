/*
 * Builds ThemeRepositoryImpl for Dagger from a ThemeApiService and a ThemeDao, each taken from its
 * provider when get() runs. newInstance calls the constructor directly, service first and DAO
 * second, and unlike the module-backed factories it performs no null check.
 */
package com.brilatix.app.data.theme.repositories;

import com.brilatix.app.data.theme.database.dao.ThemeDao;
import com.brilatix.app.data.theme.services.ThemeApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThemeRepositoryImpl_Factory implements Factory<ThemeRepositoryImpl> {
  private final Provider<ThemeApiService> serviceProvider;

  private final Provider<ThemeDao> themesDbProvider;

  public ThemeRepositoryImpl_Factory(Provider<ThemeApiService> serviceProvider,
      Provider<ThemeDao> themesDbProvider) {
    this.serviceProvider = serviceProvider;
    this.themesDbProvider = themesDbProvider;
  }

  @Override
  public ThemeRepositoryImpl get() {
    // Every call produces a new repository. Sharing depends on the scoping of the provider around
    // this factory.
    return newInstance(serviceProvider.get(), themesDbProvider.get());
  }

  public static ThemeRepositoryImpl_Factory create(Provider<ThemeApiService> serviceProvider,
      Provider<ThemeDao> themesDbProvider) {
    return new ThemeRepositoryImpl_Factory(serviceProvider, themesDbProvider);
  }

  public static ThemeRepositoryImpl newInstance(ThemeApiService service, ThemeDao themesDb) {
    return new ThemeRepositoryImpl(service, themesDb);
  }
}
