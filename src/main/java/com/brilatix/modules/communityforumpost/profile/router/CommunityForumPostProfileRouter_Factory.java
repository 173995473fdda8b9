/*
 * Builds CommunityForumPostProfileRouter objects for a CommunityForumPostProfileFragment. The
 * profile component calls create with a provider fixed to its fragment and wraps the result in
 * DoubleCheck, so one router is built per component there.
 */
package com.brilatix.modules.communityforumpost.profile.router;

import com.brilatix.modules.communityforumpost.profile.view.CommunityForumPostProfileFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityForumPostProfileRouter_Factory implements Factory<CommunityForumPostProfileRouter> {
  private final Provider<CommunityForumPostProfileFragment> fragmentProvider;

  public CommunityForumPostProfileRouter_Factory(
      Provider<CommunityForumPostProfileFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  /**
   * Reads the fragment on every call and returns a new router; any caching comes only from the
   * caller's wrapper.
   */
  @Override
  public CommunityForumPostProfileRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static CommunityForumPostProfileRouter_Factory create(
      Provider<CommunityForumPostProfileFragment> fragmentProvider) {
    return new CommunityForumPostProfileRouter_Factory(fragmentProvider);
  }

  public static CommunityForumPostProfileRouter newInstance(
      CommunityForumPostProfileFragment fragment) {
    return new CommunityForumPostProfileRouter(fragment);
  }
}
