/*
 * Produces the wallet database from an Android Context through the wallet module's companion.
 * create() builds the factory, and get() resolves the context on each call.
 */
package com.brilatix.app.data.wallet.di;

import android.content.Context;

import com.brilatix.app.data.wallet.database.WalletDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WalletModule_Companion_ProvideDataBaseFactory implements Factory<WalletDatabase> {
  private final Provider<Context> contextProvider;

  public WalletModule_Companion_ProvideDataBaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WalletDatabase get() {
    return provideDataBase(contextProvider.get());
  }

  public static WalletModule_Companion_ProvideDataBaseFactory create(
      Provider<Context> contextProvider) {
    return new WalletModule_Companion_ProvideDataBaseFactory(contextProvider);
  }

  public static WalletDatabase provideDataBase(Context context) {
    // checkNotNull makes a null database from the module fail here with a NullPointerException, so
    // consumers such as the DAO factory never receive null.
    return Preconditions.checkNotNull(WalletModule.Companion.provideDataBase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
