/*
 * Builds a MobileAccessRepositoryImpl around a MobileAccessApiService: get() resolves the service
 * from the stored provider and passes it to newInstance, which calls the constructor.
 */
package com.brilatix.mobileaccess.data.mobileaccess.repositories;

import com.brilatix.app.data.mobileaccess.services.MobileAccessApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobileAccessRepositoryImpl_Factory implements Factory<MobileAccessRepositoryImpl> {
  private final Provider<MobileAccessApiService> serviceProvider;

  public MobileAccessRepositoryImpl_Factory(Provider<MobileAccessApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MobileAccessRepositoryImpl get() {
    // Each call constructs a new repository; whether the service itself is shared depends on how
    // its provider is bound, not on this class.
    return newInstance(serviceProvider.get());
  }

  public static MobileAccessRepositoryImpl_Factory create(
      Provider<MobileAccessApiService> serviceProvider) {
    return new MobileAccessRepositoryImpl_Factory(serviceProvider);
  }

  public static MobileAccessRepositoryImpl newInstance(MobileAccessApiService service) {
    return new MobileAccessRepositoryImpl(service);
  }
}
