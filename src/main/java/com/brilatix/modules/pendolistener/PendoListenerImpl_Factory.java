/*
 * Supplies PendoListenerImpl objects through one stateless factory held in a holder class, which
 * the JVM initializes on the first create() call. get() builds a new listener each time.
 */
package com.brilatix.modules.pendolistener;

import dagger.internal.Factory;

@SuppressWarnings("unchecked")
public final class PendoListenerImpl_Factory implements Factory<PendoListenerImpl> {
  @Override
  public PendoListenerImpl get() {
    return newInstance();
  }

  public static PendoListenerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PendoListenerImpl newInstance() {
    return new PendoListenerImpl();
  }

  private static final class InstanceHolder {
    private static final PendoListenerImpl_Factory INSTANCE = new PendoListenerImpl_Factory();
  }
}
