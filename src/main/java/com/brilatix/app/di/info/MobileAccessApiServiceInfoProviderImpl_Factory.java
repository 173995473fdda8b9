/*
 * Builds MobileAccessApiServiceInfoProviderImpl for Dagger from a Context plus base-URL,
 * auth-header and universal-header interceptors. The constructor or create() saves the four
 * providers, and they are resolved only in get(). get() hands the values to newInstance, so every
 * get() constructs a new implementation object.
 */
package com.brilatix.app.di.info;

import android.content.Context;

import com.brilatix.app.interceptors.AuthHeaderInterceptor;
import com.brilatix.app.interceptors.BaseUrlInterceptor;
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobileAccessApiServiceInfoProviderImpl_Factory implements Factory<MobileAccessApiServiceInfoProviderImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

  private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

  private final Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider;

  public MobileAccessApiServiceInfoProviderImpl_Factory(Provider<Context> contextProvider,
      Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider) {
    this.contextProvider = contextProvider;
    this.baseUrlInterceptorProvider = baseUrlInterceptorProvider;
    this.authHeaderInterceptorProvider = authHeaderInterceptorProvider;
    this.universalHeaderInterceptorProvider = universalHeaderInterceptorProvider;
  }

  @Override
  public MobileAccessApiServiceInfoProviderImpl get() {
    // Interceptor instances are fetched on each call; whether two built objects share one
    // interceptor depends on the binding scope behind each provider, not on this factory.
    return newInstance(contextProvider.get(), baseUrlInterceptorProvider.get(), authHeaderInterceptorProvider.get(), universalHeaderInterceptorProvider.get());
  }

  public static MobileAccessApiServiceInfoProviderImpl_Factory create(
      Provider<Context> contextProvider, Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
      Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider,
      Provider<HqoUniversalHeaderInterceptor> universalHeaderInterceptorProvider) {
    // Produces a new factory on each call, holding references to the same provider objects passed
    // in.
    return new MobileAccessApiServiceInfoProviderImpl_Factory(contextProvider, baseUrlInterceptorProvider, authHeaderInterceptorProvider, universalHeaderInterceptorProvider);
  }

  public static MobileAccessApiServiceInfoProviderImpl newInstance(Context context,
      BaseUrlInterceptor baseUrlInterceptor, AuthHeaderInterceptor authHeaderInterceptor,
      HqoUniversalHeaderInterceptor universalHeaderInterceptor) {
    // Public and static, so an instance can be made from ready dependencies; get() routes through
    // it as well.
    return new MobileAccessApiServiceInfoProviderImpl(context, baseUrlInterceptor, authHeaderInterceptor, universalHeaderInterceptor);
  }
}
