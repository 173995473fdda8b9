/*
 * Supplies PrimaryColorProviderImpl objects through one stateless factory shared via a holder
 * class, which the JVM initializes on the first create() call. get() and newInstance build a new
 * provider object each time.
 */
package com.brilatix.modules.primarycolorprovider;

import dagger.internal.Factory;

@SuppressWarnings("unchecked")
public final class PrimaryColorProviderImpl_Factory implements Factory<PrimaryColorProviderImpl> {
  @Override
  public PrimaryColorProviderImpl get() {
    return newInstance();
  }

  public static PrimaryColorProviderImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PrimaryColorProviderImpl newInstance() {
    return new PrimaryColorProviderImpl();
  }

  private static final class InstanceHolder {
    private static final PrimaryColorProviderImpl_Factory INSTANCE = new PrimaryColorProviderImpl_Factory();
  }
}
