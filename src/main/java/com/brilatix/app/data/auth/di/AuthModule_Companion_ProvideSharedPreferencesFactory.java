/*
 * Supplies SharedPreferences to Dagger by passing the Context from an injected provider to
 * AuthModule.Companion.provideSharedPreferences. Each get() resolves the Context again and calls
 * the module method again. A null result becomes a NullPointerException through checkNotNull
 * instead of being returned.
 */
package com.brilatix.app.data.auth.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthModule_Companion_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public AuthModule_Companion_ProvideSharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(contextProvider.get());
  }

  public static AuthModule_Companion_ProvideSharedPreferencesFactory create(
      Provider<Context> contextProvider) {
    return new AuthModule_Companion_ProvideSharedPreferencesFactory(contextProvider);
  }

  // This method is static, so a caller that already has a Context can reach the module method and
  // its null check without building a factory.
  public static SharedPreferences provideSharedPreferences(Context context) {
    return Preconditions.checkNotNull(AuthModule.Companion.provideSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
