/*
 * Supplies a new SsoWebViewRouter on each get() call, built around the fragment the stored
 * Provider returns at that time; create is a static equivalent of the constructor.
 */
package com.brilatix.modules.webview.sso.router;

import com.brilatix.modules.webview.sso.view.SsoWebViewFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SsoWebViewRouter_Factory implements Factory<SsoWebViewRouter> {
  private final Provider<SsoWebViewFragment> fragmentProvider;

  public SsoWebViewRouter_Factory(
      Provider<SsoWebViewFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public SsoWebViewRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static SsoWebViewRouter_Factory create(
      Provider<SsoWebViewFragment> fragmentProvider) {
    return new SsoWebViewRouter_Factory(fragmentProvider);
  }

  /**
   * Builds a router from a fragment already at hand, bypassing the Provider.
   */
  public static SsoWebViewRouter newInstance(SsoWebViewFragment fragment) {
    return new SsoWebViewRouter(fragment);
  }
}
