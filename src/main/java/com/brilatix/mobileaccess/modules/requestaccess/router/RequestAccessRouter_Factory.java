/*
 * Builds RequestAccessRouter objects around a RequestAccessFragment. get() takes a fragment from
 * the stored provider and passes it to newInstance, which calls the router constructor.
 */
package com.brilatix.mobileaccess.modules.requestaccess.router;

import com.brilatix.mobileaccess.modules.requestaccess.view.RequestAccessFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestAccessRouter_Factory implements Factory<RequestAccessRouter> {
  private final Provider<RequestAccessFragment> fragmentProvider;

  public RequestAccessRouter_Factory(Provider<RequestAccessFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public RequestAccessRouter get() {
    // No caching happens here, so each call queries the provider and returns a new router.
    return newInstance(fragmentProvider.get());
  }

  public static RequestAccessRouter_Factory create(
      Provider<RequestAccessFragment> fragmentProvider) {
    return new RequestAccessRouter_Factory(fragmentProvider);
  }

  public static RequestAccessRouter newInstance(RequestAccessFragment fragment) {
    return new RequestAccessRouter(fragment);
  }
}
