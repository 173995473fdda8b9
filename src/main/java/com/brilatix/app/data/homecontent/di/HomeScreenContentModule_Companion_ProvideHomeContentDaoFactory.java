/*
 * Supplies the HomeScreenContentDao to Dagger by reading the HomeScreenContentDatabase from its
 * provider and passing it to HomeScreenContentModule.Companion.provideHomeContentDao. Nothing is
 * cached, so each request goes back through the provider and the module.
 */
package com.brilatix.app.data.homecontent.di;

import com.brilatix.app.data.homecontent.database.HomeScreenContentDatabase;
import com.brilatix.app.data.homecontent.database.dao.HomeScreenContentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeScreenContentModule_Companion_ProvideHomeContentDaoFactory implements Factory<HomeScreenContentDao> {
  private final Provider<HomeScreenContentDatabase> dataBaseProvider;

  public HomeScreenContentModule_Companion_ProvideHomeContentDaoFactory(
      Provider<HomeScreenContentDatabase> dataBaseProvider) {
    this.dataBaseProvider = dataBaseProvider;
  }

  // The database is fetched on each call before the module is asked, so the DAO always comes from
  // whatever database the provider currently returns.
  @Override
  public HomeScreenContentDao get() {
    return provideHomeContentDao(dataBaseProvider.get());
  }

  public static HomeScreenContentModule_Companion_ProvideHomeContentDaoFactory create(
      Provider<HomeScreenContentDatabase> dataBaseProvider) {
    return new HomeScreenContentModule_Companion_ProvideHomeContentDaoFactory(dataBaseProvider);
  }

  // Usable without Dagger when a database is already at hand; a null from the module throws a
  // NullPointerException with the given message.
  public static HomeScreenContentDao provideHomeContentDao(HomeScreenContentDatabase dataBase) {
    return Preconditions.checkNotNull(HomeScreenContentModule.Companion.provideHomeContentDao(dataBase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
