/*
 * Builds NotificationDetailsPresenter instances from a router provider and a notifications
 * repository provider. create wraps the two providers, and get resolves both on every call in
 * constructor order. get then passes them to newInstance, which calls the presenter constructor
 * directly, so nothing is cached here.
 */
package com.brilatix.modules.notificationdetails.presenter;

import com.brilatix.modules.notificationdetails.contract.NotificationDetailsContract;
import com.brilatix.services.NotificationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationDetailsPresenter_Factory implements Factory<NotificationDetailsPresenter> {
  private final Provider<NotificationDetailsContract.Router> routerProvider;

  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  public NotificationDetailsPresenter_Factory(Provider<NotificationDetailsContract.Router> routerProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider) {
    this.routerProvider = routerProvider;
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
  }

  @Override
  public NotificationDetailsPresenter get() {
    // Whether repeated calls share one router depends on the provider supplied, because this
    // factory asks for a value each time.
    return newInstance(routerProvider.get(), notificationsRepositoryProvider.get());
  }

  public static NotificationDetailsPresenter_Factory create(
      Provider<NotificationDetailsContract.Router> routerProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider) {
    return new NotificationDetailsPresenter_Factory(routerProvider, notificationsRepositoryProvider);
  }

  public static NotificationDetailsPresenter newInstance(NotificationDetailsContract.Router router,
      NotificationsRepository notificationsRepository) {
    return new NotificationDetailsPresenter(router, notificationsRepository);
  }
}
