/*
 * Creates a HidController from a Context that its single Provider supplies on each get().
 * Construction goes through newInstance, so the same constructor call can also be made with a
 * Context already in hand.
 */
package com.brilatix.mobileaccess.data.macmanager.hid;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HidController_Factory implements Factory<HidController> {
  private final Provider<Context> contextProvider;

  public HidController_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public HidController get() {
    return newInstance(contextProvider.get());
  }

  public static HidController_Factory create(Provider<Context> contextProvider) {
    return new HidController_Factory(contextProvider);
  }

  public static HidController newInstance(Context context) {
    return new HidController(context);
  }
}
