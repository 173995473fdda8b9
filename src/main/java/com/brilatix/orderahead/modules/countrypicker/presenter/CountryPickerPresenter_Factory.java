/*
 * Creates the country picker presenter for Dagger from an order repository. get resolves the
 * repository provider and passes the result to newInstance, which calls the constructor.
 */
package com.brilatix.orderahead.modules.countrypicker.presenter;

import com.brilatix.orderahead.services.OrderAheadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CountryPickerPresenter_Factory implements Factory<CountryPickerPresenter> {
  private final Provider<OrderAheadRepository> orderAheadRepositoryProvider;

  public CountryPickerPresenter_Factory(
      Provider<OrderAheadRepository> orderAheadRepositoryProvider) {
    this.orderAheadRepositoryProvider = orderAheadRepositoryProvider;
  }

  @Override
  public CountryPickerPresenter get() {
    // The repository is looked up on every call and never cached in this factory. Whether
    // presenters share one repository depends on the provider alone.
    return newInstance(orderAheadRepositoryProvider.get());
  }

  public static CountryPickerPresenter_Factory create(
      Provider<OrderAheadRepository> orderAheadRepositoryProvider) {
    return new CountryPickerPresenter_Factory(orderAheadRepositoryProvider);
  }

  public static CountryPickerPresenter newInstance(OrderAheadRepository orderAheadRepository) {
    return new CountryPickerPresenter(orderAheadRepository);
  }
}
