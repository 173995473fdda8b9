/*
 * Builds CommunityForumRepositoryImpl from a single CommunityForumApiService. The service provider
 * is resolved on each get() call and its result is passed straight to the repository constructor.
 */
package com.brilatix.app.data.communityforum.repositories;

import com.brilatix.app.data.communityforum.services.CommunityForumApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityForumRepositoryImpl_Factory implements Factory<CommunityForumRepositoryImpl> {
  private final Provider<CommunityForumApiService> serviceProvider;

  public CommunityForumRepositoryImpl_Factory(
      Provider<CommunityForumApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CommunityForumRepositoryImpl get() {
    return newInstance(serviceProvider.get());
  }

  public static CommunityForumRepositoryImpl_Factory create(
      Provider<CommunityForumApiService> serviceProvider) {
    return new CommunityForumRepositoryImpl_Factory(serviceProvider);
  }

  /**
   * Calls the constructor directly, with no module method in between, so the repository
   * constructor alone determines how the service is held.
   */
  public static CommunityForumRepositoryImpl newInstance(CommunityForumApiService service) {
    return new CommunityForumRepositoryImpl(service);
  }
}
