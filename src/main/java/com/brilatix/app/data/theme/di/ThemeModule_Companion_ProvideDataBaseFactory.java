/*
 * Supplies a ThemeDatabase to Dagger by passing the Context from its provider to
 * ThemeModule.Companion.provideDataBase on every get() call. A null database fails with a
 * NullPointerException instead of being returned.
 */
package com.brilatix.app.data.theme.di;

import android.content.Context;

import com.brilatix.app.data.theme.database.ThemeDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ThemeModule_Companion_ProvideDataBaseFactory implements Factory<ThemeDatabase> {
  private final Provider<Context> contextProvider;

  public ThemeModule_Companion_ProvideDataBaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ThemeDatabase get() {
    return provideDataBase(contextProvider.get());
  }

  public static ThemeModule_Companion_ProvideDataBaseFactory create(
      Provider<Context> contextProvider) {
    return new ThemeModule_Companion_ProvideDataBaseFactory(contextProvider);
  }

  public static ThemeDatabase provideDataBase(Context context) {
    // This class does no caching. If a single database is wanted, the provider that wraps this
    // factory must be scoped.
    return Preconditions.checkNotNull(ThemeModule.Companion.provideDataBase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
