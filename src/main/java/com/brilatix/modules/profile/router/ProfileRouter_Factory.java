/*
 * Creates ProfileRouter instances for Dagger from a single ProfileFragment provider: get resolves
 * the fragment and passes it to newInstance, which calls the router constructor, so each get call
 * builds a new router around whatever fragment the provider returns.
 */
package com.brilatix.modules.profile.router;

import com.brilatix.modules.profile.view.ProfileFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileRouter_Factory implements Factory<ProfileRouter> {
  private final Provider<ProfileFragment> fragmentProvider;

  public ProfileRouter_Factory(Provider<ProfileFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ProfileRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static ProfileRouter_Factory create(Provider<ProfileFragment> fragmentProvider) {
    return new ProfileRouter_Factory(fragmentProvider);
  }

  public static ProfileRouter newInstance(ProfileFragment fragment) {
    return new ProfileRouter(fragment);
  }
}
