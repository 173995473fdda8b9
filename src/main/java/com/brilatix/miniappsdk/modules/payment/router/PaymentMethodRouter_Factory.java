/*
 * Creates a PaymentMethodRouter bound to the PaymentMethodFragment that its single Provider
 * supplies. get() resolves the fragment and delegates to newInstance, which calls the router
 * constructor.
 */
package com.brilatix.miniappsdk.modules.payment.router;

import com.brilatix.miniappsdk.modules.payment.view.PaymentMethodFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentMethodRouter_Factory implements Factory<PaymentMethodRouter> {
  private final Provider<PaymentMethodFragment> fragmentProvider;

  public PaymentMethodRouter_Factory(Provider<PaymentMethodFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public PaymentMethodRouter get() {
    // The fragment is fetched on every call, so each router is tied to whichever fragment instance
    // the provider returns at that moment.
    return newInstance(fragmentProvider.get());
  }

  public static PaymentMethodRouter_Factory create(
      Provider<PaymentMethodFragment> fragmentProvider) {
    return new PaymentMethodRouter_Factory(fragmentProvider);
  }

  public static PaymentMethodRouter newInstance(PaymentMethodFragment fragment) {
    return new PaymentMethodRouter(fragment);
  }
}
