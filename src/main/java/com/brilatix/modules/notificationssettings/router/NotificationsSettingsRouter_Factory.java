/*
 * Produces NotificationsSettingsRouter instances for dependency injection; get() resolves the
 * fragment from its provider and newInstance wraps it in a new router.
 */
package com.brilatix.modules.notificationssettings.router;

import com.brilatix.modules.notificationssettings.view.NotificationsSettingsFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsSettingsRouter_Factory implements Factory<NotificationsSettingsRouter> {
  private final Provider<NotificationsSettingsFragment> fragmentProvider;

  public NotificationsSettingsRouter_Factory(
      Provider<NotificationsSettingsFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public NotificationsSettingsRouter get() {
    // Uncached: each call makes a new router, so DaggerNotificationsSettingsComponent wraps this
    // factory in DoubleCheck to keep one router per component.
    return newInstance(fragmentProvider.get());
  }

  public static NotificationsSettingsRouter_Factory create(
      Provider<NotificationsSettingsFragment> fragmentProvider) {
    return new NotificationsSettingsRouter_Factory(fragmentProvider);
  }

  public static NotificationsSettingsRouter newInstance(NotificationsSettingsFragment fragment) {
    return new NotificationsSettingsRouter(fragment);
  }
}
