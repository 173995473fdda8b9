/*
 * Supplies a ContentTypeAudienceHeaderInterceptor that needs no inputs, so the factory holds no
 * state and one shared factory instance serves every create() call.
 */
package com.brilatix.app.di;

import com.brilatix.app.interceptors.ContentTypeAudienceHeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_Companion_ProvideContentTypeAudienceHeaderInterceptorFactory implements Factory<ContentTypeAudienceHeaderInterceptor> {

  @Override
  public ContentTypeAudienceHeaderInterceptor get() {
    // Each call asks the module afresh, and the shared factory does not cache the interceptor
    // itself.
    return provideContentTypeAudienceHeaderInterceptor();
  }

  public static ApplicationModule_Companion_ProvideContentTypeAudienceHeaderInterceptorFactory create() {
    // Returns the same lazily built factory on every call instead of allocating a new one.
    return InstanceHolder.INSTANCE;
  }

  public static ContentTypeAudienceHeaderInterceptor provideContentTypeAudienceHeaderInterceptor() {
    return Preconditions.checkNotNull(ApplicationModule.Companion.provideContentTypeAudienceHeaderInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The holder class defers creating INSTANCE until create() first touches it, and JVM class
   * initialization makes that setup happen once.
   */
  private static final class InstanceHolder {
    private static final ApplicationModule_Companion_ProvideContentTypeAudienceHeaderInterceptorFactory INSTANCE = new ApplicationModule_Companion_ProvideContentTypeAudienceHeaderInterceptorFactory();
  }
}
