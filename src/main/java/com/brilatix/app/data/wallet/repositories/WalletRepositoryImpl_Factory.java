/*
 * Builds WalletRepositoryImpl by pairing the wallet API service with the wallet DAO, each fetched
 * from its own provider when get() runs.
 */
package com.brilatix.app.data.wallet.repositories;

import com.brilatix.app.data.wallet.database.dao.WalletDao;
import com.brilatix.app.data.wallet.services.WalletApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WalletRepositoryImpl_Factory implements Factory<WalletRepositoryImpl> {
  private final Provider<WalletApiService> serviceProvider;

  private final Provider<WalletDao> walletDaoProvider;

  public WalletRepositoryImpl_Factory(Provider<WalletApiService> serviceProvider,
      Provider<WalletDao> walletDaoProvider) {
    this.serviceProvider = serviceProvider;
    this.walletDaoProvider = walletDaoProvider;
  }

  @Override
  public WalletRepositoryImpl get() {
    // Resolves the service first and the DAO second, then hands both to newInstance, so each call
    // creates a new repository object.
    return newInstance(serviceProvider.get(), walletDaoProvider.get());
  }

  public static WalletRepositoryImpl_Factory create(Provider<WalletApiService> serviceProvider,
      Provider<WalletDao> walletDaoProvider) {
    return new WalletRepositoryImpl_Factory(serviceProvider, walletDaoProvider);
  }

  public static WalletRepositoryImpl newInstance(WalletApiService service, WalletDao walletDao) {
    // Unlike the module factories there is no null check here, because the value comes straight
    // from a constructor call.
    return new WalletRepositoryImpl(service, walletDao);
  }
}
