/*
 * Builds a PathsRouter around a PathsFragment taken from a Provider; get() resolves the fragment
 * on every call and passes it to newInstance, which a caller already holding a fragment can also
 * use directly.
 */
package com.brilatix.modules.shuttle.paths.router;

import com.brilatix.modules.shuttle.paths.view.PathsFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PathsRouter_Factory implements Factory<PathsRouter> {
  private final Provider<PathsFragment> fragmentProvider;

  public PathsRouter_Factory(Provider<PathsFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public PathsRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static PathsRouter_Factory create(Provider<PathsFragment> fragmentProvider) {
    return new PathsRouter_Factory(fragmentProvider);
  }

  public static PathsRouter newInstance(PathsFragment fragment) {
    return new PathsRouter(fragment);
  }
}
