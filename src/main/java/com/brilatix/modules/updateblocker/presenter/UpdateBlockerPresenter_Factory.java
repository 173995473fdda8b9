/*
 * Builds UpdateBlockerPresenter instances from three providers: one for localized strings, one for
 * the update-blocker repository and one for the router. get() resolves each provider and forwards
 * the results to newInstance, which calls the constructor in the same order. create is a static
 * wrapper around the constructor.
 */
package com.brilatix.modules.updateblocker.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.updateblocker.router.UpdateBlockerRouter;
import com.brilatix.services.UpdateBlockerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateBlockerPresenter_Factory implements Factory<UpdateBlockerPresenter> {
  private final Provider<LocalizedStringsProvider> localizationProvider;

  private final Provider<UpdateBlockerRepository> updateBlockerRepositoryProvider;

  private final Provider<UpdateBlockerRouter> routerProvider;

  public UpdateBlockerPresenter_Factory(Provider<LocalizedStringsProvider> localizationProvider,
      Provider<UpdateBlockerRepository> updateBlockerRepositoryProvider,
      Provider<UpdateBlockerRouter> routerProvider) {
    this.localizationProvider = localizationProvider;
    this.updateBlockerRepositoryProvider = updateBlockerRepositoryProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public UpdateBlockerPresenter get() {
    // Every call resolves all three providers anew and returns a new presenter, so any sharing
    // comes only from the providers themselves.
    return newInstance(localizationProvider.get(), updateBlockerRepositoryProvider.get(), routerProvider.get());
  }

  public static UpdateBlockerPresenter_Factory create(
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<UpdateBlockerRepository> updateBlockerRepositoryProvider,
      Provider<UpdateBlockerRouter> routerProvider) {
    return new UpdateBlockerPresenter_Factory(localizationProvider, updateBlockerRepositoryProvider, routerProvider);
  }

  /**
   * Used when the caller already holds the three dependencies. The arguments must stay in this
   * order to match the constructor.
   */
  public static UpdateBlockerPresenter newInstance(LocalizedStringsProvider localizationProvider,
      UpdateBlockerRepository updateBlockerRepository, UpdateBlockerRouter router) {
    return new UpdateBlockerPresenter(localizationProvider, updateBlockerRepository, router);
  }
}
