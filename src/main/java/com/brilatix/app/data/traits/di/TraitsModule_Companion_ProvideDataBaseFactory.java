/*
 * Supplies the `TraitDatabase` for Dagger injection: `get()` resolves a Context and passes it to
 * `TraitsModule.Companion.provideDataBase`.
 */
package com.brilatix.app.data.traits.di;

import android.content.Context;

import com.brilatix.app.data.traits.database.TraitDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TraitsModule_Companion_ProvideDataBaseFactory implements Factory<TraitDatabase> {
  private final Provider<Context> contextProvider;

  public TraitsModule_Companion_ProvideDataBaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TraitDatabase get() {
    // Nothing is cached here; each call resolves the Context and invokes the module method again.
    return provideDataBase(contextProvider.get());
  }

  public static TraitsModule_Companion_ProvideDataBaseFactory create(
      Provider<Context> contextProvider) {
    return new TraitsModule_Companion_ProvideDataBaseFactory(contextProvider);
  }

  public static TraitDatabase provideDataBase(Context context) {
    // A null database from the module raises a NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(TraitsModule.Companion.provideDataBase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
