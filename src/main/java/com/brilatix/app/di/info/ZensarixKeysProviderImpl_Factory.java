package com.brilatix.app.di.info;

import dagger.internal.Factory;

/**
 * Has no dependencies, so a single stateless factory is shared, yet each get() still returns a
 * fresh ZensarixKeysProviderImpl.
 */
public final class ZensarixKeysProviderImpl_Factory implements Factory<ZensarixKeysProviderImpl> {
  @Override
  public ZensarixKeysProviderImpl get() {
    return newInstance();
  }

  public static ZensarixKeysProviderImpl_Factory create() {
    // Hands back the lazily initialised shared factory; class loading guarantees it is created
    // once even under concurrent first calls.
    return InstanceHolder.INSTANCE;
  }

  public static ZensarixKeysProviderImpl newInstance() {
    return new ZensarixKeysProviderImpl();
  }

  private static final class InstanceHolder {
    private static final ZensarixKeysProviderImpl_Factory INSTANCE = new ZensarixKeysProviderImpl_Factory();
  }
}
