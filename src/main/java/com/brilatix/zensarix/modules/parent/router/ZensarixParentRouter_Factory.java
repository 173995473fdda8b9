/*
 * Creates ZensarixParentRouter instances tied to a ZensarixParentFragment obtained from a
 * provider. get() fetches the fragment and newInstance passes it to the router constructor.
 */
package com.brilatix.zensarix.modules.parent.router;

import com.brilatix.zensarix.modules.parent.view.ZensarixParentFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ZensarixParentRouter_Factory implements Factory<ZensarixParentRouter> {
  private final Provider<ZensarixParentFragment> fragmentProvider;

  public ZensarixParentRouter_Factory(Provider<ZensarixParentFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ZensarixParentRouter get() {
    // The fragment is resolved on each call. The router therefore gets whatever fragment the
    // provider supplies at that moment, not one captured when the factory was built.
    return newInstance(fragmentProvider.get());
  }

  public static ZensarixParentRouter_Factory create(
      Provider<ZensarixParentFragment> fragmentProvider) {
    return new ZensarixParentRouter_Factory(fragmentProvider);
  }

  public static ZensarixParentRouter newInstance(ZensarixParentFragment fragment) {
    return new ZensarixParentRouter(fragment);
  }
}
