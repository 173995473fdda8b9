/*
 * Hands Dagger a dependency-free factory for EmbraceEventsListenerImpl; create() returns one
 * shared factory, while get() still builds a new listener each time.
 */
package com.brilatix.app.di.info;

import dagger.internal.Factory;

public final class EmbraceEventsListenerImpl_Factory implements Factory<EmbraceEventsListenerImpl> {
  @Override
  public EmbraceEventsListenerImpl get() {
    return newInstance();
  }

  public static EmbraceEventsListenerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EmbraceEventsListenerImpl newInstance() {
    return new EmbraceEventsListenerImpl();
  }

  /**
   * The holder defers creating the shared factory until create() first touches it, and JVM class
   * initialization runs that creation once even under concurrent calls.
   */
  private static final class InstanceHolder {
    private static final EmbraceEventsListenerImpl_Factory INSTANCE = new EmbraceEventsListenerImpl_Factory();
  }
}
