/*
 * Produces MiniAppProxyPaymentsApiServiceInfoProviderImpl instances for Dagger from a Context and
 * three interceptors: base URL, auth header and universal header. It has the same shape as the
 * office-service factory in this package. The constructor stores four providers, get() resolves
 * them, and newInstance builds the object, so each get() returns a fresh instance.
 */
package com.brilatix.app.di.info;

import android.content.Context;

import com.brilatix.app.interceptors.AuthHeaderInterceptor;
import com.brilatix.app.interceptors.BaseUrlInterceptor;
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MiniAppProxyPaymentsApiServiceInfoProviderImpl_Factory implements Factory<MiniAppProxyPaymentsApiServiceInfoProviderImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  private final Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider;

  /**
   * No dependency is fetched here, so constructing the factory calls no provider; resolution waits
   * for get().
   */
  public MiniAppProxyPaymentsApiServiceInfoProviderImpl_Factory(Provider<Context> contextProvider,
      Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider) {
    this.contextProvider = contextProvider;
    this.baseUrlInterceptorProvider = baseUrlInterceptorProvider;
    this.authHeaderInterceptorProvider = authHeaderInterceptorProvider;
    this.universalHeaderInterceptorProvider = universalHeaderInterceptorProvider;
  }

  @Override
  public MiniAppProxyPaymentsApiServiceInfoProviderImpl get() {
    // Each call resolves the providers afresh, with the Context first and the universal-header
    // interceptor last; an exception from any of them stops construction.
    return newInstance(contextProvider.get(), baseUrlInterceptorProvider.get(), authHeaderInterceptorProvider.get(), universalHeaderInterceptorProvider.get());
  }

  public static MiniAppProxyPaymentsApiServiceInfoProviderImpl_Factory create(
      Provider<Context> contextProvider, Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider) {
    return new MiniAppProxyPaymentsApiServiceInfoProviderImpl_Factory(contextProvider, baseUrlInterceptorProvider, authHeaderInterceptorProvider, universalHeaderInterceptorProvider);
  }

  public static MiniAppProxyPaymentsApiServiceInfoProviderImpl newInstance(Context context,
      BaseUrlInterceptor baseUrlInterceptor, AuthHeaderInterceptor authHeaderInterceptor,
      HqoUniversalHeaderInterceptor universalHeaderInterceptor) {
    // Also callable directly with already-built interceptors, skipping Dagger providers
    // altogether; get() relies on it as the only place the constructor is invoked.
    return new MiniAppProxyPaymentsApiServiceInfoProviderImpl(context, baseUrlInterceptor, authHeaderInterceptor, universalHeaderInterceptor);
  }
}
