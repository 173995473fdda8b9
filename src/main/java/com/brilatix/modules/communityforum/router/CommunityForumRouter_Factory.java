/*
 * Builds CommunityForumRouter objects for Dagger. Each get() pulls a CommunityForumFragment from
 * the stored provider and hands it to newInstance, which wraps it in a new router. Nothing is
 * cached, and create and newInstance are static entry points that need no factory state.
 */
package com.brilatix.modules.communityforum.router;

import com.brilatix.modules.communityforum.view.CommunityForumFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityForumRouter_Factory implements Factory<CommunityForumRouter> {
  private final Provider<CommunityForumFragment> fragmentProvider;

  public CommunityForumRouter_Factory(Provider<CommunityForumFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public CommunityForumRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static CommunityForumRouter_Factory create(
      Provider<CommunityForumFragment> fragmentProvider) {
    return new CommunityForumRouter_Factory(fragmentProvider);
  }

  public static CommunityForumRouter newInstance(CommunityForumFragment fragment) {
    return new CommunityForumRouter(fragment);
  }
}
