/*
 * Builds comments routers for Dagger from a fragment supplied by a Provider. get() asks the
 * Provider for the fragment and passes it to newInstance() each time, while create() wraps a
 * Provider and newInstance() works from a fragment the caller already holds.
 */
package com.brilatix.modules.communityforumpost.comments.router;

import com.brilatix.modules.communityforumpost.comments.view.CommunityForumPostCommentsFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CommunityForumPostCommentsRouter_Factory implements Factory<CommunityForumPostCommentsRouter> {
  private final Provider<CommunityForumPostCommentsFragment> fragmentProvider;

  public CommunityForumPostCommentsRouter_Factory(
      Provider<CommunityForumPostCommentsFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public CommunityForumPostCommentsRouter get() {
    // Nothing is cached here, so each call returns a new router; callers wanting one shared router
    // must wrap this factory themselves.
    return newInstance(fragmentProvider.get());
  }

  public static CommunityForumPostCommentsRouter_Factory create(
      Provider<CommunityForumPostCommentsFragment> fragmentProvider) {
    return new CommunityForumPostCommentsRouter_Factory(fragmentProvider);
  }

  public static CommunityForumPostCommentsRouter newInstance(
      CommunityForumPostCommentsFragment fragment) {
    return new CommunityForumPostCommentsRouter(fragment);
  }
}
