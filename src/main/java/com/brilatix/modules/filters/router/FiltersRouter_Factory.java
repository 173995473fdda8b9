/*
 * Dagger factory that turns a provider of FiltersFragment into a FiltersRouter: get asks the
 * provider for the fragment and passes it to newInstance, which calls the router constructor, so
 * each get builds a new router.
 */
package com.brilatix.modules.filters.router;

import com.brilatix.modules.filters.view.FiltersFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FiltersRouter_Factory implements Factory<FiltersRouter> {
  private final Provider<FiltersFragment> fragmentProvider;

  public FiltersRouter_Factory(Provider<FiltersFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FiltersRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static FiltersRouter_Factory create(Provider<FiltersFragment> fragmentProvider) {
    return new FiltersRouter_Factory(fragmentProvider);
  }

  public static FiltersRouter newInstance(FiltersFragment fragment) {
    return new FiltersRouter(fragment);
  }
}
