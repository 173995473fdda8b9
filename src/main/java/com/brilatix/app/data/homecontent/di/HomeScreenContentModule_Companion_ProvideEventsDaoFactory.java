/*
 * Supplies an EventsDao to Dagger by taking the HomeScreenContentDatabase from its provider and
 * asking HomeScreenContentModule.Companion.provideEventsDao for the DAO. The DAO is only as shared
 * as the database provider and the module make it.
 */
package com.brilatix.app.data.homecontent.di;

import com.brilatix.app.data.homecontent.database.HomeScreenContentDatabase;
import com.brilatix.app.data.homecontent.database.dao.EventsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeScreenContentModule_Companion_ProvideEventsDaoFactory implements Factory<EventsDao> {
  private final Provider<HomeScreenContentDatabase> dataBaseProvider;

  public HomeScreenContentModule_Companion_ProvideEventsDaoFactory(
      Provider<HomeScreenContentDatabase> dataBaseProvider) {
    this.dataBaseProvider = dataBaseProvider;
  }

  // Pulls the database from the provider first on every call, so a failure while building the
  // database surfaces here.
  @Override
  public EventsDao get() {
    return provideEventsDao(dataBaseProvider.get());
  }

  public static HomeScreenContentModule_Companion_ProvideEventsDaoFactory create(
      Provider<HomeScreenContentDatabase> dataBaseProvider) {
    return new HomeScreenContentModule_Companion_ProvideEventsDaoFactory(dataBaseProvider);
  }

  // Throws a NullPointerException with the given message if the module yields null.
  public static EventsDao provideEventsDao(HomeScreenContentDatabase dataBase) {
    return Preconditions.checkNotNull(HomeScreenContentModule.Companion.provideEventsDao(dataBase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
