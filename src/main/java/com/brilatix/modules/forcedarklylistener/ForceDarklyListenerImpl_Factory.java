/*
 * Dagger factory for ForceDarklyListenerImpl, which needs no dependencies.
 */
package com.brilatix.modules.forcedarklylistener;

import dagger.internal.Factory;

public final class ForceDarklyListenerImpl_Factory implements Factory<ForceDarklyListenerImpl> {
  @Override
  public ForceDarklyListenerImpl get() {
    return newInstance();
  }

  /**
   * Hands out the single factory from InstanceHolder, which class initialization creates lazily;
   * get still builds a new listener on every call.
   */
  public static ForceDarklyListenerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ForceDarklyListenerImpl newInstance() {
    return new ForceDarklyListenerImpl();
  }

  private static final class InstanceHolder {
    private static final ForceDarklyListenerImpl_Factory INSTANCE = new ForceDarklyListenerImpl_Factory();
  }
}
