/*
 * Supplies OrderAheadApiServiceInfoProviderImpl to Dagger, pairing a Context with three
 * interceptors: base URL, auth header and universal header. Construction happens in two steps.
 * First the factory captures the providers; then each get() resolves all four and calls
 * newInstance, giving a separate instance per call.
 */
package com.brilatix.app.di.info;

import android.content.Context;

import com.brilatix.app.interceptors.AuthHeaderInterceptor;
import com.brilatix.app.interceptors.BaseUrlInterceptor;
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderAheadApiServiceInfoProviderImpl_Factory implements Factory<OrderAheadApiServiceInfoProviderImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  private final Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider;

  /**
   * Only stores references and calls no provider, so building the factory resolves none of the
   * dependencies.
   */
  public OrderAheadApiServiceInfoProviderImpl_Factory(Provider<Context> contextProvider,
      Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider) {
    this.contextProvider = contextProvider;
    this.baseUrlInterceptorProvider = baseUrlInterceptorProvider;
    this.authHeaderInterceptorProvider = authHeaderInterceptorProvider;
    this.universalHeaderInterceptorProvider = universalHeaderInterceptorProvider;
  }

  @Override
  public OrderAheadApiServiceInfoProviderImpl get() {
    // Resolution follows argument order; a provider that throws stops the call before the
    // constructor runs, so no object is returned.
    return newInstance(contextProvider.get(), baseUrlInterceptorProvider.get(), authHeaderInterceptorProvider.get(), universalHeaderInterceptorProvider.get());
  }

  public static OrderAheadApiServiceInfoProviderImpl_Factory create(
      Provider<Context> contextProvider, Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider) {
    return new OrderAheadApiServiceInfoProviderImpl_Factory(contextProvider, baseUrlInterceptorProvider, authHeaderInterceptorProvider, universalHeaderInterceptorProvider);
  }

  public static OrderAheadApiServiceInfoProviderImpl newInstance(Context context,
      BaseUrlInterceptor baseUrlInterceptor, AuthHeaderInterceptor authHeaderInterceptor,
      HqoUniversalHeaderInterceptor universalHeaderInterceptor) {
    // Mirrors the constructor exactly; if the implementation gains or loses a dependency, keep
    // this in step along with the fields and get().
    return new OrderAheadApiServiceInfoProviderImpl(context, baseUrlInterceptor, authHeaderInterceptor, universalHeaderInterceptor);
  }
}
