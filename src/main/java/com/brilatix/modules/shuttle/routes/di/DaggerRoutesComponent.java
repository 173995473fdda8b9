/*
 * Wires the routes fragment to its presenter and app-wide services. A component comes from
 * factory(), whose Factory rejects a null app component or fragment before the constructor keeps
 * the app component and initialize() links the fragment to a cached router provider. inject() then
 * sets the fragment's base fields: a new presenter from that router, the repository and localized
 * strings, followed by listener, color, font and preference objects from the app component, each
 * checked for null.
 */
package com.brilatix.modules.shuttle.routes.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.shuttle.routes.contract.RoutesContract;
import com.brilatix.modules.shuttle.routes.presenter.RoutesPresenter;
import com.brilatix.modules.shuttle.routes.router.RoutesRouter;
import com.brilatix.modules.shuttle.routes.router.RoutesRouter_Factory;
import com.brilatix.modules.shuttle.routes.view.RoutesFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerRoutesComponent implements RoutesComponent {
  private final AppComponent appComponent;

  // Instance-backed, so each lookup returns the fragment passed to create().
  private Provider<RoutesFragment> fragmentProvider;

  private Provider<RoutesRouter> routesRouterProvider;

  // DoubleCheck caches the first router built; every presenter made by this component afterwards
  // receives that same router.
  private Provider<RoutesContract.Router> bindRouterProvider;

  private DaggerRoutesComponent(AppComponent appComponentParam, RoutesFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);
  }

  public static RoutesComponent.Factory factory() {
    return new Factory();
  }

  // A new presenter per call, sharing only the cached router; a null repository or strings
  // provider from the app component throws NullPointerException with the given message.
  private RoutesPresenter routesPresenter() {
    return new RoutesPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.shuttleRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam, final RoutesFragment fragmentParam) {
    // Set before the next line, which captures this field's value when building the router
    // factory.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.routesRouterProvider = RoutesRouter_Factory.create(fragmentProvider);
    // The raw cast lets the concrete router provider fill the contract-typed field.
    this.bindRouterProvider = DoubleCheck.provider((Provider) routesRouterProvider);
  }

  @Override
  public void inject(RoutesFragment fragment) {
    injectRoutesFragment(fragment);
  }

  private RoutesFragment injectRoutesFragment(RoutesFragment instance) {
    // Assignments run in this order and each check throws on null, so a failure leaves the earlier
    // fields already set.
    BaseFragment_MembersInjector.injectPresenter(instance, routesPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements RoutesComponent.Factory {
    @Override
    public RoutesComponent create(AppComponent appComponent, RoutesFragment fragment) {
      // Rejecting nulls here means initialize() never wraps a missing fragment or later calls into
      // a missing app component.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerRoutesComponent(appComponent, fragment);
    }
  }
}
