/*
 * Creates NotificationsSettingsPresenter instances from a router provider and a
 * LocalizedStringsProvider provider. It calls get() on both each time and passes the results to
 * the static newInstance, which invokes the constructor. The static create mirrors the public
 * constructor for callers that want a static entry point.
 */
package com.brilatix.modules.notificationssettings.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.notificationssettings.contract.NotificationsSettingsContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsSettingsPresenter_Factory implements Factory<NotificationsSettingsPresenter> {
  private final Provider<NotificationsSettingsContract.Router> routerProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public NotificationsSettingsPresenter_Factory(
      Provider<NotificationsSettingsContract.Router> routerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public NotificationsSettingsPresenter get() {
    // Argument order matters: the router goes first, then localized strings, matching the
    // presenter constructor.
    return newInstance(routerProvider.get(), localizationProvider.get());
  }

  public static NotificationsSettingsPresenter_Factory create(
      Provider<NotificationsSettingsContract.Router> routerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new NotificationsSettingsPresenter_Factory(routerProvider, localizationProvider);
  }

  public static NotificationsSettingsPresenter newInstance(
      NotificationsSettingsContract.Router router,
      LocalizedStringsProvider localizedStringsProvider) {
    return new NotificationsSettingsPresenter(router, localizedStringsProvider);
  }
}
