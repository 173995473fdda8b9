/*
 * Supplies a PostsDao to Dagger by reading the HomeScreenContentDatabase from its provider and
 * handing it to HomeScreenContentModule.Companion.providePostsDao. No DAO is kept here, so sharing
 * depends on the module and on scoping.
 */
package com.brilatix.app.data.homecontent.di;

import com.brilatix.app.data.homecontent.database.HomeScreenContentDatabase;
import com.brilatix.app.data.homecontent.database.dao.PostsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeScreenContentModule_Companion_ProvidePostsDaoFactory implements Factory<PostsDao> {
  private final Provider<HomeScreenContentDatabase> dataBaseProvider;

  public HomeScreenContentModule_Companion_ProvidePostsDaoFactory(
      Provider<HomeScreenContentDatabase> dataBaseProvider) {
    this.dataBaseProvider = dataBaseProvider;
  }

  // Fetches the database anew on each call before asking the module for the DAO.
  @Override
  public PostsDao get() {
    return providePostsDao(dataBaseProvider.get());
  }

  public static HomeScreenContentModule_Companion_ProvidePostsDaoFactory create(
      Provider<HomeScreenContentDatabase> dataBaseProvider) {
    return new HomeScreenContentModule_Companion_ProvidePostsDaoFactory(dataBaseProvider);
  }

  // Can be called directly with a database; a null PostsDao from the module throws a
  // NullPointerException with the given message.
  public static PostsDao providePostsDao(HomeScreenContentDatabase dataBase) {
    return Preconditions.checkNotNull(HomeScreenContentModule.Companion.providePostsDao(dataBase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
