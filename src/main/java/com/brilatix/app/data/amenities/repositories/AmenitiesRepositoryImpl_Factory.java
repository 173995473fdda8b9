/*
 * Builds an AmenitiesRepositoryImpl for Dagger by taking an AmenitiesApiService and an AmenityDao
 * from two injected providers and passing them to its constructor. The providers are stored at
 * construction, and each get() queries both and returns a new repository. newInstance lets a
 * caller that already holds the two dependencies skip the providers.
 */
package com.brilatix.app.data.amenities.repositories;

import com.brilatix.app.data.amenities.database.dao.AmenityDao;
import com.brilatix.app.data.amenities.services.AmenitiesApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AmenitiesRepositoryImpl_Factory implements Factory<AmenitiesRepositoryImpl> {
  private final Provider<AmenitiesApiService> serviceProvider;

  private final Provider<AmenityDao> amenityDbProvider;

  public AmenitiesRepositoryImpl_Factory(Provider<AmenitiesApiService> serviceProvider,
      Provider<AmenityDao> amenityDbProvider) {
    this.serviceProvider = serviceProvider;
    this.amenityDbProvider = amenityDbProvider;
  }

  @Override
  public AmenitiesRepositoryImpl get() {
    // Arguments are evaluated left to right, so the service provider is asked before the DAO
    // provider, and both are asked again on every call.
    return newInstance(serviceProvider.get(), amenityDbProvider.get());
  }

  public static AmenitiesRepositoryImpl_Factory create(
      Provider<AmenitiesApiService> serviceProvider, Provider<AmenityDao> amenityDbProvider) {
    return new AmenitiesRepositoryImpl_Factory(serviceProvider, amenityDbProvider);
  }

  public static AmenitiesRepositoryImpl newInstance(AmenitiesApiService service,
      AmenityDao amenityDb) {
    return new AmenitiesRepositoryImpl(service, amenityDb);
  }
}
