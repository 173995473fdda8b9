/*
 * Creates MicroFrontendRouter objects from a provider of the owning MicroFrontendFragment. get
 * fetches the fragment and hands it to newInstance, which calls the router constructor, so every
 * get call makes a new router bound to whatever fragment the provider supplies.
 */
package com.brilatix.modules.microfrontend.router;

import com.brilatix.modules.microfrontend.view.MicroFrontendFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MicroFrontendRouter_Factory implements Factory<MicroFrontendRouter> {
  private final Provider<MicroFrontendFragment> fragmentProvider;

  public MicroFrontendRouter_Factory(Provider<MicroFrontendFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public MicroFrontendRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static MicroFrontendRouter_Factory create(Provider<MicroFrontendFragment> fragmentProvider) {
    return new MicroFrontendRouter_Factory(fragmentProvider);
  }

  public static MicroFrontendRouter newInstance(MicroFrontendFragment fragment) {
    return new MicroFrontendRouter(fragment);
  }
}
