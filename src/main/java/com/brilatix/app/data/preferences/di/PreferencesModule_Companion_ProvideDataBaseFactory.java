/*
 * Dagger factory that supplies the PreferencesDatabase. Each get() takes a Context from its
 * provider and passes it to the module companion's provideDataBase, with no caching here, and a
 * null result is rejected with a NullPointerException.
 */
package com.brilatix.app.data.preferences.di;

import android.content.Context;

import com.brilatix.app.data.preferences.database.PreferencesDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_Companion_ProvideDataBaseFactory implements Factory<PreferencesDatabase> {
  private final Provider<Context> contextProvider;

  public PreferencesModule_Companion_ProvideDataBaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesDatabase get() {
    // The Context is fetched anew on each call, and building the database is left entirely to the
    // module method.
    return provideDataBase(contextProvider.get());
  }

  public static PreferencesModule_Companion_ProvideDataBaseFactory create(
      Provider<Context> contextProvider) {
    return new PreferencesModule_Companion_ProvideDataBaseFactory(contextProvider);
  }

  public static PreferencesDatabase provideDataBase(Context context) {
    // checkNotNull turns a null database from the module into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(PreferencesModule.Companion.provideDataBase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
