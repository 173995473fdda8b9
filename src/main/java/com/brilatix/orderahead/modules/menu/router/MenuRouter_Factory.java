/*
 * Produces MenuRouter objects for injection. A MenuFragment provider is held from construction,
 * and each get call resolves a fragment and wraps it in a new router.
 */
package com.brilatix.orderahead.modules.menu.router;

import com.brilatix.orderahead.modules.menu.view.MenuFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenuRouter_Factory implements Factory<MenuRouter> {
  private final Provider<MenuFragment> fragmentProvider;

  public MenuRouter_Factory(Provider<MenuFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public MenuRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static MenuRouter_Factory create(Provider<MenuFragment> fragmentProvider) {
    return new MenuRouter_Factory(fragmentProvider);
  }

  public static MenuRouter newInstance(MenuFragment fragment) {
    return new MenuRouter(fragment);
  }
}
