/*
 * Yields the whitelabel base URL API service from a Context alone, through the whitelabel module's
 * companion. Unlike the wallet and web identity services, it takes no interceptors.
 */
package com.brilatix.app.data.whitelabelbaseurl.di;

import android.content.Context;

import com.brilatix.app.data.whitelabelbaseurl.services.WhitelabelBaseUrlApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WhitelabelBaseUrlModule_Companion_ProvideApiServiceFactory implements Factory<WhitelabelBaseUrlApiService> {
  private final Provider<Context> contextProvider;

  public WhitelabelBaseUrlModule_Companion_ProvideApiServiceFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WhitelabelBaseUrlApiService get() {
    // Resolves the context on each call and routes it through the static provideApiService, so the
    // null guard applies.
    return provideApiService(contextProvider.get());
  }

  public static WhitelabelBaseUrlModule_Companion_ProvideApiServiceFactory create(
      Provider<Context> contextProvider) {
    return new WhitelabelBaseUrlModule_Companion_ProvideApiServiceFactory(contextProvider);
  }

  public static WhitelabelBaseUrlApiService provideApiService(Context context) {
    // A null service from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(WhitelabelBaseUrlModule.Companion.provideApiService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
