/*
 * Supplies a PaymentWebViewRouter for Dagger. On every get() call it reads the fragment from its
 * Provider and passes it to the router's constructor; create and newInstance offer the same two
 * steps as static calls.
 */
package com.brilatix.modules.webview.payment.router;

import com.brilatix.modules.webview.payment.view.PaymentWebViewFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PaymentWebViewRouter_Factory implements Factory<PaymentWebViewRouter> {
  private final Provider<PaymentWebViewFragment> fragmentProvider;

  public PaymentWebViewRouter_Factory(Provider<PaymentWebViewFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public PaymentWebViewRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static PaymentWebViewRouter_Factory create(
      Provider<PaymentWebViewFragment> fragmentProvider) {
    return new PaymentWebViewRouter_Factory(fragmentProvider);
  }

  // Takes the fragment value directly and does not check it for null.
  public static PaymentWebViewRouter newInstance(PaymentWebViewFragment fragment) {
    return new PaymentWebViewRouter(fragment);
  }
}
