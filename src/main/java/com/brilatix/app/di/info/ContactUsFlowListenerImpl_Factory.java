/*
 * Builds ContactUsFlowListenerImpl for the Dagger graph from a Context provider, which is stored
 * at construction and read only when get() runs.
 */
package com.brilatix.app.di.info;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactUsFlowListenerImpl_Factory implements Factory<ContactUsFlowListenerImpl> {
  private final Provider<Context> contextProvider;

  public ContactUsFlowListenerImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactUsFlowListenerImpl get() {
    // Each call asks the provider for a Context and wraps it in a new listener, so no listener is
    // reused by this factory.
    return newInstance(contextProvider.get());
  }

  public static ContactUsFlowListenerImpl_Factory create(Provider<Context> contextProvider) {
    return new ContactUsFlowListenerImpl_Factory(contextProvider);
  }

  public static ContactUsFlowListenerImpl newInstance(Context context) {
    return new ContactUsFlowListenerImpl(context);
  }
}
