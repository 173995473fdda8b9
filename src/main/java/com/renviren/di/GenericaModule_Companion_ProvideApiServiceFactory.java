package com.renviren.di;

import com.renviren.services.GenericaApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} implementation for {@code com.renviren.di.GenericaModule.Companion#provideApiService()}.
 *
 * @see Factory
 */
public final class GenericaModule_Companion_ProvideApiServiceFactory implements Factory<GenericaApiService> {
  @Override
  public GenericaApiService get() {
    return provideApiService();
  }

  /**
   * Create a new factory for {@code com.renviren.di.GenericaModule.Companion#provideApiService()}.
   *
   * @return A new factory instance
   */
  public static GenericaModule_Companion_ProvideApiServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Invokes {@code com.renviren.di.GenericaModule.Companion#provideApiService()}.
   *
   * @return The result of the invocation
   */
  public static GenericaApiService provideApiService() {
    // Fails fast with this message if the companion provider returns null, since the binding is
    // not declared nullable.
    return Preconditions.checkNotNull(GenericaModule.Companion.provideApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Holder idiom: the shared factory is built on first use of create(), with class initialization
   * making it thread-safe.
   */
  private static final class InstanceHolder {
    private static final GenericaModule_Companion_ProvideApiServiceFactory INSTANCE = new GenericaModule_Companion_ProvideApiServiceFactory();
  }
}
