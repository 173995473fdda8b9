/*
 * Creates RewardPresenter instances for Dagger from a WalletRepository provider and a
 * LocalizedStringsProvider provider. get resolves both providers on each call and passes them to
 * newInstance, which calls the constructor directly, so every get returns a new presenter. create
 * is a static equivalent of the constructor.
 */
package com.brilatix.modules.reward.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.services.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RewardPresenter_Factory implements Factory<RewardPresenter> {
  private final Provider<WalletRepository> repositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public RewardPresenter_Factory(Provider<WalletRepository> repositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public RewardPresenter get() {
    return newInstance(repositoryProvider.get(), localizationProvider.get());
  }

  public static RewardPresenter_Factory create(Provider<WalletRepository> repositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new RewardPresenter_Factory(repositoryProvider, localizationProvider);
  }

  /**
   * Works without providers when both dependencies are already available.
   */
  public static RewardPresenter newInstance(WalletRepository repository,
      LocalizedStringsProvider localizedStringsProvider) {
    return new RewardPresenter(repository, localizedStringsProvider);
  }
}
