/*
 * Supplies the notification DAO. Each get() takes the notifications database from its provider and
 * asks the notification module's companion for the DAO, and checkNotNull turns a null result into
 * an exception carrying the given message.
 */
package com.brilatix.app.data.notifications.di;

import com.brilatix.app.data.notifications.database.NotificationsDatabase;
import com.brilatix.app.data.notifications.database.dao.NotificationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NotificationModule_Companion_ProvideDaoFactory implements Factory<NotificationDao> {
  private final Provider<NotificationsDatabase> dataBaseProvider;

  public NotificationModule_Companion_ProvideDaoFactory(
      Provider<NotificationsDatabase> dataBaseProvider) {
    this.dataBaseProvider = dataBaseProvider;
  }

  @Override
  public NotificationDao get() {
    // The database provider is resolved on every call, so the DAO comes from whatever database
    // instance that provider yields at that moment.
    return provideDao(dataBaseProvider.get());
  }

  public static NotificationModule_Companion_ProvideDaoFactory create(
      Provider<NotificationsDatabase> dataBaseProvider) {
    return new NotificationModule_Companion_ProvideDaoFactory(dataBaseProvider);
  }

  public static NotificationDao provideDao(NotificationsDatabase dataBase) {
    return Preconditions.checkNotNull(NotificationModule.Companion.provideDao(dataBase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
