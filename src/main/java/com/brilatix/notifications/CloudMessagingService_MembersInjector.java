/*
 * Fills the userInfoRepository and notificationManager fields of a CloudMessagingService.
 * injectMembers reads each Provider once, repository first, and assigns the results by direct
 * field access, so those fields must be visible from this package. The static inject methods let a
 * caller set either field on its own without Providers.
 */
package com.brilatix.notifications;

import android.app.NotificationManager;

import com.brilatix.services.UserInfoRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudMessagingService_MembersInjector implements MembersInjector<CloudMessagingService> {
  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  public CloudMessagingService_MembersInjector(
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  public static MembersInjector<CloudMessagingService> create(
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    return new CloudMessagingService_MembersInjector(userInfoRepositoryProvider, notificationManagerProvider);
  }

  @Override
  public void injectMembers(CloudMessagingService instance) {
    // If the repository Provider throws, the notification manager field is never set, because its
    // Provider is asked second.
    injectUserInfoRepository(instance, userInfoRepositoryProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
  }

  public static void injectUserInfoRepository(CloudMessagingService instance,
      UserInfoRepository userInfoRepository) {
    // Overwrites any earlier value without a null check, so a null argument leaves the field null.
    instance.userInfoRepository = userInfoRepository;
  }

  public static void injectNotificationManager(CloudMessagingService instance,
      NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }
}
