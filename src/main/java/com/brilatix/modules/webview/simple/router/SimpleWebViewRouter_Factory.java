/*
 * Supplies a new SimpleWebViewRouter on each get() call, wrapping whatever fragment the stored
 * Provider returns at that moment.
 */
package com.brilatix.modules.webview.simple.router;

import com.brilatix.modules.webview.simple.view.SimpleWebViewFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimpleWebViewRouter_Factory implements Factory<SimpleWebViewRouter> {
  /**
   * Held without a null check; a null Provider surfaces only when get() runs.
   */
  private final Provider<SimpleWebViewFragment> fragmentProvider;

  public SimpleWebViewRouter_Factory(
      Provider<SimpleWebViewFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public SimpleWebViewRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static SimpleWebViewRouter_Factory create(
      Provider<SimpleWebViewFragment> fragmentProvider) {
    return new SimpleWebViewRouter_Factory(fragmentProvider);
  }

  /**
   * Builds a router around a given fragment without going through a Provider.
   */
  public static SimpleWebViewRouter newInstance(SimpleWebViewFragment fragment) {
    return new SimpleWebViewRouter(fragment);
  }
}
