/*
 * Builds DefaultModuleCustomizationsProviderImpl for Dagger from a Context provider, resolving the
 * Context only when get() is called and creating a fresh object on each call.
 */
package com.brilatix.app.di.info;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultModuleCustomizationsProviderImpl_Factory implements Factory<DefaultModuleCustomizationsProviderImpl> {
  private final Provider<Context> contextProvider;

  public DefaultModuleCustomizationsProviderImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DefaultModuleCustomizationsProviderImpl get() {
    return newInstance(contextProvider.get());
  }

  public static DefaultModuleCustomizationsProviderImpl_Factory create(
      Provider<Context> contextProvider) {
    return new DefaultModuleCustomizationsProviderImpl_Factory(contextProvider);
  }

  public static DefaultModuleCustomizationsProviderImpl newInstance(Context context) {
    // Shared construction path for get() and for callers that already hold a Context.
    return new DefaultModuleCustomizationsProviderImpl(context);
  }
}
