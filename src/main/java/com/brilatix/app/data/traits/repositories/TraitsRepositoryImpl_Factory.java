/*
 * Builds TraitsRepositoryImpl objects for Dagger from two stored providers. create and the
 * constructor only keep the providers, and nothing is resolved until get runs. get then asks the
 * service provider first and the DAO provider second, and passes both to newInstance, which calls
 * the repository constructor in that order.
 */
package com.brilatix.app.data.traits.repositories;

import com.brilatix.app.data.traits.database.dao.TraitDao;
import com.brilatix.app.data.traits.services.TraitsApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TraitsRepositoryImpl_Factory implements Factory<TraitsRepositoryImpl> {
  private final Provider<TraitsApiService> serviceProvider;

  private final Provider<TraitDao> traitDbProvider;

  public TraitsRepositoryImpl_Factory(Provider<TraitsApiService> serviceProvider,
      Provider<TraitDao> traitDbProvider) {
    this.serviceProvider = serviceProvider;
    this.traitDbProvider = traitDbProvider;
  }

  @Override
  public TraitsRepositoryImpl get() {
    // This class caches nothing, so every get call builds a new repository around whatever the two
    // providers return at that moment.
    return newInstance(serviceProvider.get(), traitDbProvider.get());
  }

  public static TraitsRepositoryImpl_Factory create(Provider<TraitsApiService> serviceProvider,
      Provider<TraitDao> traitDbProvider) {
    return new TraitsRepositoryImpl_Factory(serviceProvider, traitDbProvider);
  }

  public static TraitsRepositoryImpl newInstance(TraitsApiService service, TraitDao traitDb) {
    return new TraitsRepositoryImpl(service, traitDb);
  }
}
