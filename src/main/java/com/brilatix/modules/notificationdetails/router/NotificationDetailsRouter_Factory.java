/*
 * Creates NotificationDetailsRouter objects for the notification details fragment: get pulls the
 * fragment from its provider and passes it to newInstance, which calls the router constructor.
 */
package com.brilatix.modules.notificationdetails.router;

import com.brilatix.modules.notificationdetails.view.NotificationDetailsFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationDetailsRouter_Factory implements Factory<NotificationDetailsRouter> {
  private final Provider<NotificationDetailsFragment> fragmentProvider;

  public NotificationDetailsRouter_Factory(Provider<NotificationDetailsFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public NotificationDetailsRouter get() {
    // A new router is made on each call; where a single router is wanted, the caller must wrap
    // this factory, as the component does with DoubleCheck.
    return newInstance(fragmentProvider.get());
  }

  public static NotificationDetailsRouter_Factory create(
      Provider<NotificationDetailsFragment> fragmentProvider) {
    return new NotificationDetailsRouter_Factory(fragmentProvider);
  }

  public static NotificationDetailsRouter newInstance(NotificationDetailsFragment fragment) {
    return new NotificationDetailsRouter(fragment);
  }
}
