/*
 * Supplies MainMenuRouter objects for injection. A MainMenuFragment provider is stored at
 * construction, and each get call resolves it and passes the fragment to a new router through
 * newInstance.
 */
package com.brilatix.orderahead.modules.mainmenu.router;

import com.brilatix.orderahead.modules.mainmenu.view.MainMenuFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainMenuRouter_Factory implements Factory<MainMenuRouter> {
  private final Provider<MainMenuFragment> fragmentProvider;

  public MainMenuRouter_Factory(Provider<MainMenuFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public MainMenuRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static MainMenuRouter_Factory create(Provider<MainMenuFragment> fragmentProvider) {
    return new MainMenuRouter_Factory(fragmentProvider);
  }

  public static MainMenuRouter newInstance(MainMenuFragment fragment) {
    return new MainMenuRouter(fragment);
  }
}
