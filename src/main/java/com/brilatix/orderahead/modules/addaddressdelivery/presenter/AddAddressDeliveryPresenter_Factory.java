/*
 * Assembles the add-address presenter for Dagger from five dependencies: router, order repository,
 * localized strings, user UUID provider and events listener. The constructor stores their
 * providers unresolved. get resolves all five and passes them positionally to newInstance, which
 * calls the presenter constructor. create is the static equivalent of the constructor.
 */
package com.brilatix.orderahead.modules.addaddressdelivery.presenter;

import com.brilatix.core.di.EmbraceEventsListener;
import com.brilatix.core.di.UserUuidProvider;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.orderahead.modules.addaddressdelivery.contract.AddAddressDeliveryContract;
import com.brilatix.orderahead.services.OrderAheadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddAddressDeliveryPresenter_Factory implements Factory<AddAddressDeliveryPresenter> {
  /**
   * Providers are kept as they are, so no dependency is created until get runs.
   */
  private final Provider<AddAddressDeliveryContract.Router> routerProvider;

  private final Provider<OrderAheadRepository> orderAheadRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  private final Provider<UserUuidProvider> userUuidProvider;

  private final Provider<EmbraceEventsListener> embraceEventsListenerProvider;

  public AddAddressDeliveryPresenter_Factory(
      Provider<AddAddressDeliveryContract.Router> routerProvider,
      Provider<OrderAheadRepository> orderAheadRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<UserUuidProvider> userUuidProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider) {
    this.routerProvider = routerProvider;
    this.orderAheadRepositoryProvider = orderAheadRepositoryProvider;
    this.localizationProvider = localizationProvider;
    this.userUuidProvider = userUuidProvider;
    this.embraceEventsListenerProvider = embraceEventsListenerProvider;
  }

  @Override
  public AddAddressDeliveryPresenter get() {
    // Dependencies are resolved left to right in constructor order. If one provider throws, the
    // presenter is not built and the providers after it are never read.
    return newInstance(routerProvider.get(), orderAheadRepositoryProvider.get(), localizationProvider.get(), userUuidProvider.get(), embraceEventsListenerProvider.get());
  }

  public static AddAddressDeliveryPresenter_Factory create(
      Provider<AddAddressDeliveryContract.Router> routerProvider,
      Provider<OrderAheadRepository> orderAheadRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<UserUuidProvider> userUuidProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider) {
    // Only wraps the providers; none of them is read here.
    return new AddAddressDeliveryPresenter_Factory(routerProvider, orderAheadRepositoryProvider, localizationProvider, userUuidProvider, embraceEventsListenerProvider);
  }

  /**
   * Can be called directly with already-built dependencies, bypassing the providers. Each call
   * constructs a new presenter.
   */
  public static AddAddressDeliveryPresenter newInstance(AddAddressDeliveryContract.Router router,
      OrderAheadRepository orderAheadRepository, LocalizedStringsProvider localizationProvider,
      UserUuidProvider userUuidProvider, EmbraceEventsListener embraceListener) {
    return new AddAddressDeliveryPresenter(router, orderAheadRepository, localizationProvider, userUuidProvider, embraceListener);
  }
}
