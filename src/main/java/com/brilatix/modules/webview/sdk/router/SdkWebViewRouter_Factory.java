/*
 * Supplies SdkWebViewRouter instances for Dagger. Every get() reads the fragment from its Provider
 * and passes it to the router's constructor through newInstance.
 */
package com.brilatix.modules.webview.sdk.router;

import com.brilatix.modules.webview.sdk.view.SdkWebViewFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SdkWebViewRouter_Factory implements Factory<SdkWebViewRouter> {
  // Held as a Provider, so the fragment is resolved at each get() rather than at construction.
  private final Provider<SdkWebViewFragment> fragmentProvider;

  public SdkWebViewRouter_Factory(Provider<SdkWebViewFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public SdkWebViewRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static SdkWebViewRouter_Factory create(Provider<SdkWebViewFragment> fragmentProvider) {
    return new SdkWebViewRouter_Factory(fragmentProvider);
  }

  public static SdkWebViewRouter newInstance(SdkWebViewFragment fragment) {
    return new SdkWebViewRouter(fragment);
  }
}
