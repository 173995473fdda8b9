/*
 * Builds a RouteInfoRouter around a RouteInfoFragment from a Provider; DaggerRouteInfoComponent
 * hands create() an instance-backed provider and then wraps this factory in DoubleCheck, so there
 * the router is built only once.
 */
package com.brilatix.modules.shuttle.routeinfo.router;

import com.brilatix.modules.shuttle.routeinfo.view.RouteInfoFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RouteInfoRouter_Factory implements Factory<RouteInfoRouter> {
  private final Provider<RouteInfoFragment> fragmentProvider;

  public RouteInfoRouter_Factory(Provider<RouteInfoFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public RouteInfoRouter get() {
    // Without that memoizing wrapper, each call here would build a new router for the same
    // fragment.
    return newInstance(fragmentProvider.get());
  }

  public static RouteInfoRouter_Factory create(Provider<RouteInfoFragment> fragmentProvider) {
    return new RouteInfoRouter_Factory(fragmentProvider);
  }

  public static RouteInfoRouter newInstance(RouteInfoFragment fragment) {
    return new RouteInfoRouter(fragment);
  }
}
