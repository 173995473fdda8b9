/*
 * Builds CommunityForumPostRouter objects bound to a CommunityForumPostFragment. create stores the
 * fragment provider; each get call reads a fragment from it and passes it to newInstance, which
 * calls the router constructor.
 */
package com.brilatix.modules.communityforumpost.details.router;

import com.brilatix.modules.communityforumpost.details.view.CommunityForumPostFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityForumPostRouter_Factory implements Factory<CommunityForumPostRouter> {
  private final Provider<CommunityForumPostFragment> fragmentProvider;

  public CommunityForumPostRouter_Factory(Provider<CommunityForumPostFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  /**
   * Each call yields a new router, so a caller that needs one shared router must cache it itself.
   */
  @Override
  public CommunityForumPostRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static CommunityForumPostRouter_Factory create(
      Provider<CommunityForumPostFragment> fragmentProvider) {
    return new CommunityForumPostRouter_Factory(fragmentProvider);
  }

  public static CommunityForumPostRouter newInstance(CommunityForumPostFragment fragment) {
    return new CommunityForumPostRouter(fragment);
  }
}
