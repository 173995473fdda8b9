/*
 * Supplies the notifications database from a context. get() resolves the context provider and
 * passes the context to the notification module's companion provideDataBase, while the static
 * provideDataBase lets callers skip providers. A null database from the module is rejected by
 * checkNotNull with the shown message.
 */
package com.brilatix.app.data.notifications.di;

import android.content.Context;

import com.brilatix.app.data.notifications.database.NotificationsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NotificationModule_Companion_ProvideDataBaseFactory implements Factory<NotificationsDatabase> {
  private final Provider<Context> contextProvider;

  public NotificationModule_Companion_ProvideDataBaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationsDatabase get() {
    // Each call builds through the module again and this class caches nothing, so any
    // single-instance behaviour depends on the provider's scoping.
    return provideDataBase(contextProvider.get());
  }

  public static NotificationModule_Companion_ProvideDataBaseFactory create(
      Provider<Context> contextProvider) {
    return new NotificationModule_Companion_ProvideDataBaseFactory(contextProvider);
  }

  public static NotificationsDatabase provideDataBase(Context context) {
    return Preconditions.checkNotNull(NotificationModule.Companion.provideDataBase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
