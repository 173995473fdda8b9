/*
 * Wires an AddPaymentFragment with its presenter and with services taken from the AppComponent.
 * factory() returns a Factory whose create null-checks both arguments and builds the component.
 * The component's constructor keeps the AppComponent and chains providers from the fragment to a
 * router. inject builds a presenter from that router and the payments repository, then sets it on
 * the fragment along with listeners, preferences, fonts and colors.
 */
package com.brilatix.modules.addpayment.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.addpayment.contract.AddPaymentContract;
import com.brilatix.modules.addpayment.presenter.AddPaymentPresenter;
import com.brilatix.modules.addpayment.router.AddPaymentRouter;
import com.brilatix.modules.addpayment.router.AddPaymentRouter_Factory;
import com.brilatix.modules.addpayment.view.AddPaymentFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAddPaymentComponent implements AddPaymentComponent {
  private Provider<AddPaymentFragment> fragmentProvider;

  private Provider<AddPaymentRouter> addPaymentRouterProvider;

  /**
   * Memoized through DoubleCheck, so every presenter this component builds shares one router
   * instance.
   */
  private Provider<AddPaymentContract.Router> bindRouterProvider;

  private final AppComponent appComponent;

  private DaggerAddPaymentComponent(AppComponent appComponentParam,
      AddPaymentFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);
  }

  public static AddPaymentComponent.Factory factory() {
    return new Factory();
  }

  private AddPaymentPresenter addPaymentPresenter() {
    // Builds a new presenter on each call, while the router comes from the memoized provider.
    // Preconditions.checkNotNull throws a NullPointerException with the given message if the app
    // component returns a null repository.
    return new AddPaymentPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final AppComponent appComponentParam,
      final AddPaymentFragment fragmentParam) {
    // Each step wraps the provider made in the step before, so this order is required: moving a
    // line up would hand a null field to the next factory.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.addPaymentRouterProvider = AddPaymentRouter_Factory.create(fragmentProvider);
    // The raw cast lets the concrete router provider be stored as a provider of the contract's
    // Router type.
    this.bindRouterProvider = DoubleCheck.provider((Provider) addPaymentRouterProvider);
  }

  @Override
  public void inject(AddPaymentFragment fragment) {
    injectAddPaymentFragment(fragment);
  }

  private AddPaymentFragment injectAddPaymentFragment(AddPaymentFragment instance) {
    // The presenter is set first, so a null repository fails before any other field is injected.
    // Each later line also throws if its AppComponent method returns null.
    BaseFragment_MembersInjector.injectPresenter(instance, addPaymentPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements AddPaymentComponent.Factory {
    @Override
    public AddPaymentComponent create(AppComponent appComponent, AddPaymentFragment fragment) {
      // Rejecting nulls here makes a missing app component or fragment fail at creation instead of
      // during injection.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerAddPaymentComponent(appComponent, fragment);
    }
  }
}
