/*
 * Builds a PathRouter from a BasePathFragment provider. get() fetches the fragment and passes it
 * to newInstance, which gives a new router on every call, so DaggerPathComponent wraps this
 * factory in DoubleCheck to share one router.
 */
package com.brilatix.modules.shuttle.inboundoutbound.router;

import com.brilatix.modules.shuttle.inboundoutbound.view.BasePathFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PathRouter_Factory implements Factory<PathRouter> {
  private final Provider<BasePathFragment> fragmentProvider;

  public PathRouter_Factory(Provider<BasePathFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public PathRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static PathRouter_Factory create(Provider<BasePathFragment> fragmentProvider) {
    return new PathRouter_Factory(fragmentProvider);
  }

  public static PathRouter newInstance(BasePathFragment fragment) {
    return new PathRouter(fragment);
  }
}
