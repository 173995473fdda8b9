/*
 * Supplies MenuItemPresenter objects to Dagger through the Factory interface. The constructor, or
 * the static create alias, stores the four providers and does not touch them until get runs. Each
 * get then asks every provider for a value and hands the four results to newInstance, which calls
 * the presenter constructor. newInstance can also be called directly when the dependencies are
 * already at hand.
 */
package com.brilatix.orderahead.modules.menuitem.presenter;

import com.brilatix.core.di.EmbraceEventsListener;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.orderahead.modules.menuitem.contract.MenuItemContract;
import com.brilatix.orderahead.services.OrderAheadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenuItemPresenter_Factory implements Factory<MenuItemPresenter> {
  /**
   * Providers are kept instead of values, so each dependency is resolved only when get is called.
   */
  private final Provider<MenuItemContract.Router> routerProvider;

  private final Provider<OrderAheadRepository> repositoryProvider;

  private final Provider<EmbraceEventsListener> embraceEventsListenerProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public MenuItemPresenter_Factory(Provider<MenuItemContract.Router> routerProvider,
      Provider<OrderAheadRepository> repositoryProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.repositoryProvider = repositoryProvider;
    this.embraceEventsListenerProvider = embraceEventsListenerProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public MenuItemPresenter get() {
    // Arguments are fetched left to right in the presenter's parameter order: router, repository,
    // events listener, localization.
    return newInstance(routerProvider.get(), repositoryProvider.get(), embraceEventsListenerProvider.get(), localizationProvider.get());
  }

  public static MenuItemPresenter_Factory create(
      Provider<MenuItemContract.Router> routerProvider,
      Provider<OrderAheadRepository> repositoryProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new MenuItemPresenter_Factory(routerProvider, repositoryProvider, embraceEventsListenerProvider, localizationProvider);
  }

  public static MenuItemPresenter newInstance(MenuItemContract.Router router,
      OrderAheadRepository repository, EmbraceEventsListener embraceEventsListener,
      LocalizedStringsProvider localization) {
    return new MenuItemPresenter(router, repository, embraceEventsListener, localization);
  }
}
