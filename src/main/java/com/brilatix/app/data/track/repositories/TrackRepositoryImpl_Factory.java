/*
 * Creates TrackRepositoryImpl for Dagger by taking a TrackApiService from its provider on each
 * get() call and handing it to the constructor. Nothing is cached, and no null check is made.
 */
package com.brilatix.app.data.track.repositories;

import com.brilatix.app.data.track.services.TrackApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackRepositoryImpl_Factory implements Factory<TrackRepositoryImpl> {
  private final Provider<TrackApiService> serviceProvider;

  public TrackRepositoryImpl_Factory(Provider<TrackApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public TrackRepositoryImpl get() {
    return newInstance(serviceProvider.get());
  }

  public static TrackRepositoryImpl_Factory create(Provider<TrackApiService> serviceProvider) {
    return new TrackRepositoryImpl_Factory(serviceProvider);
  }

  public static TrackRepositoryImpl newInstance(TrackApiService service) {
    return new TrackRepositoryImpl(service);
  }
}
