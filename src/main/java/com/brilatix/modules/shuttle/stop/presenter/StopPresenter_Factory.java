/*
 * Creates StopPresenter objects from a shuttle repository and a localized strings provider. get()
 * asks both stored providers on each call, while the static newInstance is for arguments already
 * in hand. Unlike the routes presenter, it takes no router.
 */
package com.brilatix.modules.shuttle.stop.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.services.ShuttleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StopPresenter_Factory implements Factory<StopPresenter> {
  private final Provider<ShuttleRepository> shuttleRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public StopPresenter_Factory(Provider<ShuttleRepository> shuttleRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.shuttleRepositoryProvider = shuttleRepositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public StopPresenter get() {
    // Each get() builds a new presenter. Whether the repository or strings provider is shared
    // between presenters depends only on how the supplied providers are scoped.
    return newInstance(shuttleRepositoryProvider.get(), localizationProvider.get());
  }

  public static StopPresenter_Factory create(
      Provider<ShuttleRepository> shuttleRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new StopPresenter_Factory(shuttleRepositoryProvider, localizationProvider);
  }

  public static StopPresenter newInstance(ShuttleRepository shuttleRepository,
      LocalizedStringsProvider localizationProvider) {
    return new StopPresenter(shuttleRepository, localizationProvider);
  }
}
