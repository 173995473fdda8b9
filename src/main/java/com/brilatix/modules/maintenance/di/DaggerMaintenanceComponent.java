/*
 * Wires one MaintenanceFragment to its dependencies. factory() returns a Factory whose create
 * checks both arguments and builds the component. The constructor then runs initialize, which
 * chains the fragment into a router provider that builds the router only once. inject fills the
 * fragment's base-class fields, starting with a newly built MaintenancePresenter that shares that
 * router, and pulls every other value from the AppComponent, failing with a NullPointerException
 * when one comes back null.
 */
package com.brilatix.modules.maintenance.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.maintenance.contract.MaintenanceContract;
import com.brilatix.modules.maintenance.presenter.MaintenancePresenter;
import com.brilatix.modules.maintenance.router.MaintenanceRouter;
import com.brilatix.modules.maintenance.router.MaintenanceRouter_Factory;
import com.brilatix.modules.maintenance.view.MaintenanceFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMaintenanceComponent implements MaintenanceComponent {
  /**
   * Kept for the lookups made on each inject call; none of its services is read at construction.
   */
  private final AppComponent appComponent;

  private Provider<MaintenanceFragment> fragmentProvider;

  private Provider<MaintenanceRouter> maintenanceRouterProvider;

  /**
   * Caching provider: the first get() builds the MaintenanceRouter from the held fragment, and
   * later calls return that same router.
   */
  private Provider<MaintenanceContract.Router> bindRouterProvider;

  private DaggerMaintenanceComponent(AppComponent appComponentParam,
      MaintenanceFragment fragmentParam) {
    this.appComponent = appComponentParam;
    // initialize has to run here, because maintenancePresenter reads bindRouterProvider, which
    // stays null until this call.
    initialize(appComponentParam, fragmentParam);
  }

  public static MaintenanceComponent.Factory factory() {
    return new Factory();
  }

  private MaintenancePresenter maintenancePresenter() {
    // A fresh presenter is built on every call; only the router is shared between them. Each of
    // the five AppComponent lookups throws NullPointerException with the given message if it
    // returns null.
    return new MaintenancePresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.traitsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.defaultModuleCustomizationsProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final MaintenanceFragment fragmentParam) {
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.maintenanceRouterProvider = MaintenanceRouter_Factory.create(fragmentProvider);
    // The raw cast lets the concrete router provider be stored under the contract's Router type.
    // DoubleCheck then caches its result, so repeated injections reuse one router.
    this.bindRouterProvider = DoubleCheck.provider((Provider) maintenanceRouterProvider);
  }

  @Override
  public void inject(MaintenanceFragment fragment) {
    injectMaintenanceFragment(fragment);
  }

  private MaintenanceFragment injectMaintenanceFragment(MaintenanceFragment instance) {
    // The presenter is built and set first. If a later lookup returns null, the exception leaves
    // the remaining fields unset while the earlier ones stay injected.
    BaseFragment_MembersInjector.injectPresenter(instance, maintenancePresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements MaintenanceComponent.Factory {
    @Override
    public MaintenanceComponent create(AppComponent appComponent, MaintenanceFragment fragment) {
      // Null arguments are rejected here, before any provider is built.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerMaintenanceComponent(appComponent, fragment);
    }
  }
}
