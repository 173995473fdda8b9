/*
 * Builds MaintenanceRouter objects from a MaintenanceFragment provider. DaggerMaintenanceComponent
 * wraps the result of create in a caching provider, so within one component the router is made
 * only once.
 */
package com.brilatix.modules.maintenance.router;

import com.brilatix.modules.maintenance.view.MaintenanceFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MaintenanceRouter_Factory implements Factory<MaintenanceRouter> {
  private final Provider<MaintenanceFragment> fragmentProvider;

  public MaintenanceRouter_Factory(Provider<MaintenanceFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public MaintenanceRouter get() {
    // Each call asks the provider for the fragment again and returns a new router.
    return newInstance(fragmentProvider.get());
  }

  public static MaintenanceRouter_Factory create(Provider<MaintenanceFragment> fragmentProvider) {
    return new MaintenanceRouter_Factory(fragmentProvider);
  }

  public static MaintenanceRouter newInstance(MaintenanceFragment fragment) {
    return new MaintenanceRouter(fragment);
  }
}
