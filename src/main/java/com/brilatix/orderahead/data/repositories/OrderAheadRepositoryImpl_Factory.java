/*
 * Builds the repository implementation for Dagger from an API service obtained through a provider.
 * get resolves the service on each call and delegates to newInstance, which calls the constructor.
 */
package com.brilatix.orderahead.data.repositories;

import com.brilatix.orderahead.data.services.OrderAheadApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderAheadRepositoryImpl_Factory implements Factory<OrderAheadRepositoryImpl> {
  private final Provider<OrderAheadApiService> apiServiceProvider;

  public OrderAheadRepositoryImpl_Factory(Provider<OrderAheadApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public OrderAheadRepositoryImpl get() {
    return newInstance(apiServiceProvider.get());
  }

  public static OrderAheadRepositoryImpl_Factory create(
      Provider<OrderAheadApiService> apiServiceProvider) {
    return new OrderAheadRepositoryImpl_Factory(apiServiceProvider);
  }

  public static OrderAheadRepositoryImpl newInstance(OrderAheadApiService apiService) {
    // Each call creates a separate repository, even when it is given the same service instance.
    return new OrderAheadRepositoryImpl(apiService);
  }
}
