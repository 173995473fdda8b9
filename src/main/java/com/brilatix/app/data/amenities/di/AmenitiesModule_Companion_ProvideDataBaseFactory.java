/*
 * Dagger factory for the amenities database. get() takes a Context from its provider and passes it
 * to the static provideDataBase, which delegates to AmenitiesModule's companion and throws if that
 * returns null.
 */
package com.brilatix.app.data.amenities.di;

import android.content.Context;

import com.brilatix.app.data.amenities.database.AmenitiesDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AmenitiesModule_Companion_ProvideDataBaseFactory implements Factory<AmenitiesDatabase> {
  private final Provider<Context> contextProvider;

  public AmenitiesModule_Companion_ProvideDataBaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AmenitiesDatabase get() {
    // The factory keeps no instance, so each get() calls the module method again with a freshly
    // provided Context.
    return provideDataBase(contextProvider.get());
  }

  public static AmenitiesModule_Companion_ProvideDataBaseFactory create(
      Provider<Context> contextProvider) {
    return new AmenitiesModule_Companion_ProvideDataBaseFactory(contextProvider);
  }

  public static AmenitiesDatabase provideDataBase(Context context) {
    return Preconditions.checkNotNull(AmenitiesModule.Companion.provideDataBase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
