/*
 * Builds NotificationsPresenter instances for dependency injection from two providers, one for the
 * router and one for the notifications repository. Each get() pulls a value from both providers
 * and hands them to newInstance, which calls the presenter constructor directly. The static create
 * offers the same construction as the public constructor.
 */
package com.brilatix.modules.notifications.presenter;

import com.brilatix.modules.notifications.contract.NotificationsContract;
import com.brilatix.services.NotificationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsPresenter_Factory implements Factory<NotificationsPresenter> {
  private final Provider<NotificationsContract.Router> routerProvider;

  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  public NotificationsPresenter_Factory(
      Provider<NotificationsContract.Router> routerProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider) {
    this.routerProvider = routerProvider;
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
  }

  @Override
  public NotificationsPresenter get() {
    // Both providers are queried on every call, so whether the router or repository is shared
    // depends on how those providers are scoped, not on this factory.
    return newInstance(routerProvider.get(), notificationsRepositoryProvider.get());
  }

  public static NotificationsPresenter_Factory create(
      Provider<NotificationsContract.Router> routerProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider) {
    return new NotificationsPresenter_Factory(routerProvider, notificationsRepositoryProvider);
  }

  public static NotificationsPresenter newInstance(
      NotificationsContract.Router router, NotificationsRepository notificationsRepository) {
    return new NotificationsPresenter(router, notificationsRepository);
  }
}
