/*
 * Builds the API service for Dagger by passing a resolved info provider to the module companion's
 * provideApiService. The same null check guards both routes: get, which reads the injected
 * provider, and the static method, which takes an info provider directly.
 */
package com.brilatix.orderahead.data.di;

import com.brilatix.orderahead.data.services.OrderAheadApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrderAheadModule_Companion_ProvideApiServiceFactory implements Factory<OrderAheadApiService> {
  private final Provider<OrderAheadApiServiceInfoProvider> apiServiceInfoProvider;

  public OrderAheadModule_Companion_ProvideApiServiceFactory(
      Provider<OrderAheadApiServiceInfoProvider> apiServiceInfoProvider) {
    this.apiServiceInfoProvider = apiServiceInfoProvider;
  }

  @Override
  public OrderAheadApiService get() {
    return provideApiService(apiServiceInfoProvider.get());
  }

  public static OrderAheadModule_Companion_ProvideApiServiceFactory create(
      Provider<OrderAheadApiServiceInfoProvider> apiServiceInfoProvider) {
    return new OrderAheadModule_Companion_ProvideApiServiceFactory(apiServiceInfoProvider);
  }

  public static OrderAheadApiService provideApiService(
      OrderAheadApiServiceInfoProvider apiServiceInfoProvider) {
    // If the companion returns null, checkNotNull throws a NullPointerException with this message
    // rather than passing null on to dependents.
    return Preconditions.checkNotNull(OrderAheadModule.Companion.provideApiService(
        apiServiceInfoProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
