/*
 * Builds CommunityForumEmailRouter objects for Dagger from a provider of
 * CommunityForumEmailFragment. Each get() reads the provider and passes the fragment to
 * newInstance, which returns a new router, so nothing is cached here. Create is the static way to
 * obtain the factory itself.
 */
package com.brilatix.modules.communityforumemail.router;

import com.brilatix.modules.communityforumemail.view.CommunityForumEmailFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityForumEmailRouter_Factory implements Factory<CommunityForumEmailRouter> {
  private final Provider<CommunityForumEmailFragment> fragmentProvider;

  public CommunityForumEmailRouter_Factory(Provider<CommunityForumEmailFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public CommunityForumEmailRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static CommunityForumEmailRouter_Factory create(
      Provider<CommunityForumEmailFragment> fragmentProvider) {
    return new CommunityForumEmailRouter_Factory(fragmentProvider);
  }

  public static CommunityForumEmailRouter newInstance(CommunityForumEmailFragment fragment) {
    return new CommunityForumEmailRouter(fragment);
  }
}
