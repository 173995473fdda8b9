/*
 * Supplies dependency-free AppboyListenerImpl objects, with a new one for each get() call.
 */
package com.brilatix.modules.appboylistenter;

import dagger.internal.Factory;

public final class AppboyListenerImpl_Factory implements Factory<AppboyListenerImpl> {
  @Override
  public AppboyListenerImpl get() {
    return newInstance();
  }

  public static AppboyListenerImpl_Factory create() {
    // The factory holds no state, so one shared instance serves every caller. It is created lazily
    // when InstanceHolder is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static AppboyListenerImpl newInstance() {
    return new AppboyListenerImpl();
  }

  private static final class InstanceHolder {
    private static final AppboyListenerImpl_Factory INSTANCE = new AppboyListenerImpl_Factory();
  }
}
