/*
 * Wires the route-info fragment to its presenter and app-wide services. factory() returns a
 * Factory that null-checks the app component and fragment; the constructor then stores the app
 * component, and initialize() chains the fragment into a memoized router provider. inject() fills
 * the fragment's base fields with a new presenter, built from that router plus the repository and
 * localized strings, and then with listener, color, font and preference objects from the app
 * component, each of which must be non-null.
 */
package com.brilatix.modules.shuttle.routeinfo.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.shuttle.routeinfo.contract.RouteInfoContract;
import com.brilatix.modules.shuttle.routeinfo.presenter.RouteInfoPresenter;
import com.brilatix.modules.shuttle.routeinfo.router.RouteInfoRouter;
import com.brilatix.modules.shuttle.routeinfo.router.RouteInfoRouter_Factory;
import com.brilatix.modules.shuttle.routeinfo.view.RouteInfoFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerRouteInfoComponent implements RouteInfoComponent {
  private final AppComponent appComponent;

  // Wraps the fragment given at creation, so every get() returns that same instance.
  private Provider<RouteInfoFragment> fragmentProvider;

  private Provider<RouteInfoRouter> routeInfoRouterProvider;

  // Memoized through DoubleCheck: the first get() builds the router and later calls return that
  // same object, so all presenters from this component share one router.
  private Provider<RouteInfoContract.Router> bindRouterProvider;

  private DaggerRouteInfoComponent(AppComponent appComponentParam, RouteInfoFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);
  }

  public static RouteInfoComponent.Factory factory() {
    return new Factory();
  }

  // Runs once per injection, so injecting twice gives two presenters that still share the cached
  // router; a null repository or strings provider throws NullPointerException with the given
  // message.
  private RouteInfoPresenter routeInfoPresenter() {
    return new RouteInfoPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.shuttleRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final RouteInfoFragment fragmentParam) {
    // Must be assigned first, because the router factory on the next line captures this field's
    // current value.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.routeInfoRouterProvider = RouteInfoRouter_Factory.create(fragmentProvider);
    // The raw cast lets the concrete router provider fill the contract-typed field.
    this.bindRouterProvider = DoubleCheck.provider((Provider) routeInfoRouterProvider);
  }

  @Override
  public void inject(RouteInfoFragment fragment) {
    injectRouteInfoFragment(fragment);
  }

  private RouteInfoFragment injectRouteInfoFragment(RouteInfoFragment instance) {
    // Fields are set in this order and each check throws on null, so a failure part way leaves the
    // earlier fields already assigned.
    BaseFragment_MembersInjector.injectPresenter(instance, routeInfoPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements RouteInfoComponent.Factory {
    @Override
    public RouteInfoComponent create(AppComponent appComponent, RouteInfoFragment fragment) {
      // Rejecting nulls here means initialize() never wraps a missing fragment or later calls into
      // a missing app component.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerRouteInfoComponent(appComponent, fragment);
    }
  }
}
