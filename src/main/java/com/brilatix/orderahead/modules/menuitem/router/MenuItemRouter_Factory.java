/*
 * Supplies MenuItemRouter objects. Each get pulls the fragment from the stored provider and passes
 * it to newInstance, which wraps it in a new router. create only calls the constructor, and
 * newInstance serves callers that already hold the fragment.
 */
package com.brilatix.orderahead.modules.menuitem.router;

import com.brilatix.orderahead.modules.menuitem.view.MenuItemFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenuItemRouter_Factory implements Factory<MenuItemRouter> {
  private final Provider<MenuItemFragment> fragmentProvider;

  public MenuItemRouter_Factory(Provider<MenuItemFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public MenuItemRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static MenuItemRouter_Factory create(Provider<MenuItemFragment> fragmentProvider) {
    return new MenuItemRouter_Factory(fragmentProvider);
  }

  public static MenuItemRouter newInstance(MenuItemFragment fragment) {
    return new MenuItemRouter(fragment);
  }
}
