/*
 * Supplies the HomeScreenContentDatabase to Dagger by reading a Context from its provider and
 * passing it to HomeScreenContentModule.Companion.provideDataBase. No instance is cached here, so
 * any sharing of the database comes from the module or from scoping.
 */
package com.brilatix.app.data.homecontent.di;

import android.content.Context;

import com.brilatix.app.data.homecontent.database.HomeScreenContentDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeScreenContentModule_Companion_ProvideDataBaseFactory implements Factory<HomeScreenContentDatabase> {
  private final Provider<Context> contextProvider;

  public HomeScreenContentModule_Companion_ProvideDataBaseFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Reads the Context on every call, so each get() asks the module again.
  @Override
  public HomeScreenContentDatabase get() {
    return provideDataBase(contextProvider.get());
  }

  public static HomeScreenContentModule_Companion_ProvideDataBaseFactory create(
      Provider<Context> contextProvider) {
    return new HomeScreenContentModule_Companion_ProvideDataBaseFactory(contextProvider);
  }

  // A null database from the module throws a NullPointerException with the given message rather
  // than reaching callers.
  public static HomeScreenContentDatabase provideDataBase(Context context) {
    return Preconditions.checkNotNull(HomeScreenContentModule.Companion.provideDataBase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
