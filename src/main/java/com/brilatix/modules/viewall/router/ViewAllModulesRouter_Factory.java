/*
 * Produces ViewAllModulesRouter objects for injection by reading a ViewAllModuleFragment from the
 * held provider on every get and passing it to the router constructor.
 */
package com.brilatix.modules.viewall.router;

import com.brilatix.modules.viewall.view.ViewAllModuleFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewAllModulesRouter_Factory implements Factory<ViewAllModulesRouter> {
  private final Provider<ViewAllModuleFragment> fragmentProvider;

  public ViewAllModulesRouter_Factory(Provider<ViewAllModuleFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ViewAllModulesRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static ViewAllModulesRouter_Factory create(
      Provider<ViewAllModuleFragment> fragmentProvider) {
    return new ViewAllModulesRouter_Factory(fragmentProvider);
  }

  /**
   * Builds a router from a fragment the caller already has; get delegates here after resolving the
   * provider.
   */
  public static ViewAllModulesRouter newInstance(ViewAllModuleFragment fragment) {
    return new ViewAllModulesRouter(fragment);
  }
}
