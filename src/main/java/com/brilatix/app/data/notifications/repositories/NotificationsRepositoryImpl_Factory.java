/*
 * Creates NotificationsRepositoryImpl instances from three providers: a context, the notifications
 * API service and the notification DAO. get() resolves all three and hands them to newInstance,
 * which calls the repository's constructor, and create() packages the providers into a factory.
 * Unlike the module factories, no null check wraps the result, because a constructor cannot return
 * null.
 */
package com.brilatix.app.data.notifications.repositories;

import android.content.Context;

import com.brilatix.app.data.notifications.database.dao.NotificationDao;
import com.brilatix.app.data.notifications.services.NotificationsApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NotificationsRepositoryImpl_Factory implements Factory<NotificationsRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<NotificationsApiService> serviceProvider;

  private final Provider<NotificationDao> notificationDbProvider;

  public NotificationsRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<NotificationsApiService> serviceProvider,
      Provider<NotificationDao> notificationDbProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.notificationDbProvider = notificationDbProvider;
  }

  @Override
  public NotificationsRepositoryImpl get() {
    // Each call yields a fresh repository, because newInstance invokes the constructor directly
    // and nothing is cached here.
    return newInstance(contextProvider.get(), serviceProvider.get(), notificationDbProvider.get());
  }

  public static NotificationsRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<NotificationsApiService> serviceProvider,
      Provider<NotificationDao> notificationDbProvider) {
    return new NotificationsRepositoryImpl_Factory(contextProvider, serviceProvider, notificationDbProvider);
  }

  public static NotificationsRepositoryImpl newInstance(Context context,
      NotificationsApiService service, NotificationDao notificationDb) {
    return new NotificationsRepositoryImpl(context, service, notificationDb);
  }
}
