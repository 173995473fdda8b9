/*
 * Builds create-post routers around a fragment taken from a Provider. get() fetches the fragment
 * and calls newInstance() on every call, so it caches nothing, and the create-post component wraps
 * it in DoubleCheck to get one router per component.
 */
package com.brilatix.modules.communityforumpost.create.router;

import com.brilatix.modules.communityforumpost.create.view.CommunityForumCreatePostFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CommunityForumCreatePostRouter_Factory implements Factory<CommunityForumCreatePostRouter> {
  private final Provider<CommunityForumCreatePostFragment> fragmentProvider;

  public CommunityForumCreatePostRouter_Factory(
      Provider<CommunityForumCreatePostFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public CommunityForumCreatePostRouter get() {
    // The fragment is read when get() runs rather than at construction, so the Provider may
    // resolve it later.
    return newInstance(fragmentProvider.get());
  }

  public static CommunityForumCreatePostRouter_Factory create(
      Provider<CommunityForumCreatePostFragment> fragmentProvider) {
    return new CommunityForumCreatePostRouter_Factory(fragmentProvider);
  }

  public static CommunityForumCreatePostRouter newInstance(
      CommunityForumCreatePostFragment fragment) {
    return new CommunityForumCreatePostRouter(fragment);
  }
}
