/*
 * Creates MiniAppProxyOfficeApiServiceInfoProviderImpl for Dagger by combining a Context with a
 * base-URL interceptor, an auth-header interceptor and a universal-header interceptor. The
 * providers are captured when the factory is built and read only inside get(). get() passes the
 * four resolved values through newInstance to the constructor, producing a new object per call.
 */
package com.brilatix.app.di.info;

import android.content.Context;

import com.brilatix.app.interceptors.AuthHeaderInterceptor;
import com.brilatix.app.interceptors.BaseUrlInterceptor;
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MiniAppProxyOfficeApiServiceInfoProviderImpl_Factory implements Factory<MiniAppProxyOfficeApiServiceInfoProviderImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  /**
   * Holds the HqoUniversalHeaderInterceptor provider; the field name drops the type's prefix, so
   * match on the type, not the name, when rewiring.
   */
  private final Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider;

  public MiniAppProxyOfficeApiServiceInfoProviderImpl_Factory(Provider<Context> contextProvider,
      Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider) {
    this.contextProvider = contextProvider;
    this.baseUrlInterceptorProvider = baseUrlInterceptorProvider;
    this.authHeaderInterceptorProvider = authHeaderInterceptorProvider;
    this.universalHeaderInterceptorProvider = universalHeaderInterceptorProvider;
  }

  @Override
  public MiniAppProxyOfficeApiServiceInfoProviderImpl get() {
    // Resolves all four providers on each call in the order shown; the scoping of the
    // interceptors, and so whether built objects share them, is decided where these providers are
    // bound.
    return newInstance(contextProvider.get(), baseUrlInterceptorProvider.get(), authHeaderInterceptorProvider.get(), universalHeaderInterceptorProvider.get());
  }

  public static MiniAppProxyOfficeApiServiceInfoProviderImpl_Factory create(
      Provider<Context> contextProvider, Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider) {
    return new MiniAppProxyOfficeApiServiceInfoProviderImpl_Factory(contextProvider, baseUrlInterceptorProvider, authHeaderInterceptorProvider, universalHeaderInterceptorProvider);
  }

  public static MiniAppProxyOfficeApiServiceInfoProviderImpl newInstance(Context context,
      BaseUrlInterceptor baseUrlInterceptor, AuthHeaderInterceptor authHeaderInterceptor,
      HqoUniversalHeaderInterceptor universalHeaderInterceptor) {
    // Single construction point used by get(); a change to the implementation's constructor
    // signature must be carried into this call and into the four-provider plumbing above.
    return new MiniAppProxyOfficeApiServiceInfoProviderImpl(context, baseUrlInterceptor, authHeaderInterceptor, universalHeaderInterceptor);
  }
}
