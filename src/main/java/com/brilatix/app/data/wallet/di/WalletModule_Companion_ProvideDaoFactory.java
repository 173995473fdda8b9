/*
 * Supplies the wallet DAO by taking a WalletDatabase from its provider and asking the wallet
 * module's companion for the DAO, rejecting a null result. The database must therefore be
 * resolvable before any DAO can be produced.
 */
package com.brilatix.app.data.wallet.di;

import com.brilatix.app.data.wallet.database.WalletDatabase;
import com.brilatix.app.data.wallet.database.dao.WalletDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WalletModule_Companion_ProvideDaoFactory implements Factory<WalletDao> {
  private final Provider<WalletDatabase> dataBaseProvider;

  public WalletModule_Companion_ProvideDaoFactory(Provider<WalletDatabase> dataBaseProvider) {
    this.dataBaseProvider = dataBaseProvider;
  }

  @Override
  public WalletDao get() {
    return provideDao(dataBaseProvider.get());
  }

  public static WalletModule_Companion_ProvideDaoFactory create(
      Provider<WalletDatabase> dataBaseProvider) {
    return new WalletModule_Companion_ProvideDaoFactory(dataBaseProvider);
  }

  public static WalletDao provideDao(WalletDatabase dataBase) {
    // A null DAO from the module triggers a NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(WalletModule.Companion.provideDao(dataBase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
