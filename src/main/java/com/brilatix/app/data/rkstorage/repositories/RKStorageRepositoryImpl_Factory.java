/*
 * Supplies RKStorageRepositoryImpl objects for dependency injection. It keeps a provider of
 * RKStorageDao and, on each get(), resolves the DAO and passes it to the repository constructor
 * through newInstance.
 */
package com.brilatix.app.data.rkstorage.repositories;

import com.brilatix.app.data.rkstorage.database.dao.RKStorageDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RKStorageRepositoryImpl_Factory implements Factory<RKStorageRepositoryImpl> {
  private final Provider<RKStorageDao> daoProvider;

  public RKStorageRepositoryImpl_Factory(Provider<RKStorageDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public RKStorageRepositoryImpl get() {
    // The DAO is looked up here rather than in the constructor, so nothing is resolved until the
    // repository is actually requested.
    return newInstance(daoProvider.get());
  }

  public static RKStorageRepositoryImpl_Factory create(Provider<RKStorageDao> daoProvider) {
    return new RKStorageRepositoryImpl_Factory(daoProvider);
  }

  /**
   * Lets callers that already hold a DAO build the repository without going through a provider.
   */
  public static RKStorageRepositoryImpl newInstance(RKStorageDao dao) {
    return new RKStorageRepositoryImpl(dao);
  }
}
