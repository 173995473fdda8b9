package com.renviren.di;

import android.content.Context;

import com.renviren.services.GenericaApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for {@code com.renviren.di.GenericaModule.Companion#provideApiService(Context)}.
 *
 * @see Factory
 */
public final class GenericaModule_Companion_ProvideApiServiceFactory implements Factory<GenericaApiService> {
  private final Provider<Context> contextProvider;

  public GenericaModule_Companion_ProvideApiServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GenericaApiService get() {
    return provideApiService(contextProvider.get());
  }

  /**
   * Create a new factory for {@code com.renviren.di.GenericaModule.Companion#provideApiService(Context)}.
   *
   * @return A new factory instance
   */
  public static GenericaModule_Companion_ProvideApiServiceFactory create(Provider<Context> contextProvider) {
    return new GenericaModule_Companion_ProvideApiServiceFactory(contextProvider);
  }

  /**
   * Invokes {@code com.renviren.di.GenericaModule.Companion#provideApiService(Context)}.
   *
   * @return The result of the invocation
   */
  public static GenericaApiService provideApiService(Context context) {
    // Fails fast with this message if the companion provider returns null, since the binding is
    // not declared nullable.
    return Preconditions.checkNotNull(GenericaModule.Companion.provideApiService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
