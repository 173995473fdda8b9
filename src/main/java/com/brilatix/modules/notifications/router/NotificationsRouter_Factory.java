/*
 * Supplies NotificationsRouter instances from a fragment provider: get() asks the provider for the
 * fragment on each call and passes it to newInstance, which constructs the router.
 */
package com.brilatix.modules.notifications.router;

import com.brilatix.modules.notifications.view.NotificationsFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsRouter_Factory implements Factory<NotificationsRouter> {
  private final Provider<NotificationsFragment> fragmentProvider;

  public NotificationsRouter_Factory(Provider<NotificationsFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public NotificationsRouter get() {
    // A new router is built on every call, since nothing is cached in this factory.
    return newInstance(fragmentProvider.get());
  }

  public static NotificationsRouter_Factory create(Provider<NotificationsFragment> fragmentProvider) {
    return new NotificationsRouter_Factory(fragmentProvider);
  }

  public static NotificationsRouter newInstance(NotificationsFragment fragment) {
    return new NotificationsRouter(fragment);
  }
}
