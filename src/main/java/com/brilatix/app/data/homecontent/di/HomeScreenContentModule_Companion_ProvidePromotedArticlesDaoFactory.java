/*
 * Supplies the PromotedArticlesDao to Dagger by reading the HomeScreenContentDatabase from its
 * provider and passing it to HomeScreenContentModule.Companion.providePromotedArticlesDao. Callers
 * receive the abstract PromotedArticlesDao type, and this class caches nothing between requests.
 */
package com.brilatix.app.data.homecontent.di;

import com.brilatix.app.data.homecontent.database.HomeScreenContentDatabase;
import com.brilatix.app.data.homecontent.database.dao.PromotedArticlesDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeScreenContentModule_Companion_ProvidePromotedArticlesDaoFactory implements Factory<PromotedArticlesDao> {
  private final Provider<HomeScreenContentDatabase> dataBaseProvider;

  public HomeScreenContentModule_Companion_ProvidePromotedArticlesDaoFactory(
      Provider<HomeScreenContentDatabase> dataBaseProvider) {
    this.dataBaseProvider = dataBaseProvider;
  }

  // Pulls the database from the provider on every call, then delegates to the static
  // providePromotedArticlesDao.
  @Override
  public PromotedArticlesDao get() {
    return providePromotedArticlesDao(dataBaseProvider.get());
  }

  public static HomeScreenContentModule_Companion_ProvidePromotedArticlesDaoFactory create(
      Provider<HomeScreenContentDatabase> dataBaseProvider) {
    return new HomeScreenContentModule_Companion_ProvidePromotedArticlesDaoFactory(dataBaseProvider);
  }

  // A null result from the module throws a NullPointerException with the given message, so
  // injection never receives a null DAO.
  public static PromotedArticlesDao providePromotedArticlesDao(HomeScreenContentDatabase dataBase) {
    return Preconditions.checkNotNull(HomeScreenContentModule.Companion.providePromotedArticlesDao(dataBase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
