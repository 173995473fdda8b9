/*
 * Builds a PathsPresenter from a router supplied by a Provider; get() asks the provider for a
 * router and passes it to newInstance, so each call returns a fresh presenter with no caching
 * here.
 */
package com.brilatix.modules.shuttle.paths.presenter;

import com.brilatix.modules.shuttle.paths.contract.PathsContract;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PathsPresenter_Factory implements Factory<PathsPresenter> {
  private final Provider<PathsContract.Router> routerProvider;

  public PathsPresenter_Factory(Provider<PathsContract.Router> routerProvider) {
    this.routerProvider = routerProvider;
  }

  @Override
  public PathsPresenter get() {
    // Whether the router is shared across calls depends only on the provider passed to the
    // constructor.
    return newInstance(routerProvider.get());
  }

  public static PathsPresenter_Factory create(Provider<PathsContract.Router> routerProvider) {
    return new PathsPresenter_Factory(routerProvider);
  }

  public static PathsPresenter newInstance(PathsContract.Router router) {
    return new PathsPresenter(router);
  }
}
