/*
 * Supplies an OffersDao to Dagger by taking the HomeScreenContentDatabase from its provider and
 * passing it to HomeScreenContentModule.Companion.provideOffersDao. The class holds only that
 * provider and caches no DAO.
 */
package com.brilatix.app.data.homecontent.di;

import com.brilatix.app.data.homecontent.database.HomeScreenContentDatabase;
import com.brilatix.app.data.homecontent.database.dao.OffersDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeScreenContentModule_Companion_ProvideOffersDaoFactory implements Factory<OffersDao> {
  private final Provider<HomeScreenContentDatabase> dataBaseProvider;

  public HomeScreenContentModule_Companion_ProvideOffersDaoFactory(
      Provider<HomeScreenContentDatabase> dataBaseProvider) {
    this.dataBaseProvider = dataBaseProvider;
  }

  // Asks the provider for the database on every call and then delegates to the static
  // provideOffersDao.
  @Override
  public OffersDao get() {
    return provideOffersDao(dataBaseProvider.get());
  }

  public static HomeScreenContentModule_Companion_ProvideOffersDaoFactory create(
      Provider<HomeScreenContentDatabase> dataBaseProvider) {
    return new HomeScreenContentModule_Companion_ProvideOffersDaoFactory(dataBaseProvider);
  }

  // Guards the module's result: a null OffersDao throws a NullPointerException with the given
  // message instead of being injected.
  public static OffersDao provideOffersDao(HomeScreenContentDatabase dataBase) {
    return Preconditions.checkNotNull(HomeScreenContentModule.Companion.provideOffersDao(dataBase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
