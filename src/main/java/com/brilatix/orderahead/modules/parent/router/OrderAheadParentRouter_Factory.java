/*
 * Supplies OrderAheadParentRouter objects: get reads the OrderAheadParentFragment from the stored
 * provider and passes it to newInstance, which builds a router around it. create is a static alias
 * for the constructor, and newInstance lets callers that hold a fragment build the router without
 * a provider.
 */
package com.brilatix.orderahead.modules.parent.router;

import com.brilatix.orderahead.modules.parent.view.OrderAheadParentFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderAheadParentRouter_Factory implements Factory<OrderAheadParentRouter> {
  private final Provider<OrderAheadParentFragment> fragmentProvider;

  public OrderAheadParentRouter_Factory(Provider<OrderAheadParentFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public OrderAheadParentRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static OrderAheadParentRouter_Factory create(
      Provider<OrderAheadParentFragment> fragmentProvider) {
    return new OrderAheadParentRouter_Factory(fragmentProvider);
  }

  public static OrderAheadParentRouter newInstance(OrderAheadParentFragment fragment) {
    return new OrderAheadParentRouter(fragment);
  }
}
