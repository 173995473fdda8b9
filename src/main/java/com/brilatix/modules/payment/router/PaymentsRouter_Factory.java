/*
 * Produces a PaymentsRouter bound to a PaymentsFragment. get() reads the fragment from its stored
 * provider and hands it to newInstance, which calls the router constructor, while create just
 * wraps the provider.
 */
package com.brilatix.modules.payment.router;

import com.brilatix.modules.payment.view.PaymentsFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class PaymentsRouter_Factory implements Factory<PaymentsRouter> {
  private final Provider<PaymentsFragment> fragmentProvider;

  public PaymentsRouter_Factory(Provider<PaymentsFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public PaymentsRouter get() {
    // Builds a new router on every call; any sharing has to come from whoever wraps this factory.
    return newInstance(fragmentProvider.get());
  }

  public static PaymentsRouter_Factory create(Provider<PaymentsFragment> fragmentProvider) {
    return new PaymentsRouter_Factory(fragmentProvider);
  }

  public static PaymentsRouter newInstance(PaymentsFragment fragment) {
    return new PaymentsRouter(fragment);
  }
}
