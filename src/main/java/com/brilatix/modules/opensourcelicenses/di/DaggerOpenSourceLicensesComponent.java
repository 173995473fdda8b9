/*
 * Wires an OpenSourceLicensesFragment. The nested Factory checks both arguments and constructs the
 * component, whose constructor runs initialize. initialize chains a provider of the fragment, a
 * router factory built on it, and a memoizing wrapper that exposes the router as the contract's
 * Router type. inject then sets a newly built presenter, made from that shared router plus two
 * app-component services, and copies the remaining base-fragment fields from the app component.
 */
package com.brilatix.modules.opensourcelicenses.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.opensourcelicenses.contract.OpenSourceLicensesContract;
import com.brilatix.modules.opensourcelicenses.presenter.OpenSourceLicensesPresenter;
import com.brilatix.modules.opensourcelicenses.router.OpenSourceLicensesRouter;
import com.brilatix.modules.opensourcelicenses.router.OpenSourceLicensesRouter_Factory;
import com.brilatix.modules.opensourcelicenses.view.OpenSourceLicensesFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerOpenSourceLicensesComponent implements OpenSourceLicensesComponent {
  private final AppComponent appComponent;

  /**
   * These three providers are set only in initialize, which the constructor calls, so they are
   * non-null by the time any other method runs.
   */
  private Provider<OpenSourceLicensesFragment> fragmentProvider;

  private Provider<OpenSourceLicensesRouter> openSourceLicensesRouterProvider;

  private Provider<OpenSourceLicensesContract.Router> bindRouterProvider;

  private DaggerOpenSourceLicensesComponent(AppComponent appComponent,
      OpenSourceLicensesFragment fragmentParam) {
    this.appComponent = appComponent;

    initialize(appComponent, fragmentParam);

  }

  public static OpenSourceLicensesComponent.Factory factory() {
    return new Factory();
  }

  private OpenSourceLicensesPresenter openSourceLicensesPresenter() {
    // The router comes first in this constructor's argument list. It is obtained from
    // bindRouterProvider, so every presenter built by one component receives the same router
    // instance.
    return new OpenSourceLicensesPresenter(
        bindRouterProvider.get(), 
        Preconditions.checkNotNull(appComponent.openSourceLicensesRepository(), "Cannot return null from a non-@Nullable component method"), 
        Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponent,
      final OpenSourceLicensesFragment fragmentParam) {
    // InstanceFactory returns the same fragment on every get(). The router therefore always wraps
    // the fragment passed to the component factory, not one later given to inject.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.openSourceLicensesRouterProvider = OpenSourceLicensesRouter_Factory.create(fragmentProvider);
    // DoubleCheck makes the router a lazily created single instance for this component. The first
    // get() builds it through OpenSourceLicensesRouter_Factory, and later calls return that same
    // instance, even across threads. The raw Provider cast turns the concrete router provider into
    // a provider of the contract type, which is why the method suppresses unchecked warnings.
    this.bindRouterProvider = DoubleCheck.provider((Provider) openSourceLicensesRouterProvider);
  }

  @Override
  public void inject(OpenSourceLicensesFragment fragment) {
    injectOpenSourceLicensesFragment(fragment);
  }

  private OpenSourceLicensesFragment injectOpenSourceLicensesFragment(OpenSourceLicensesFragment instance) {
    // A new presenter is created on each inject call, but the router inside it is always the
    // component's shared one.
    BaseFragment_MembersInjector.injectPresenter(instance, openSourceLicensesPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements OpenSourceLicensesComponent.Factory {
    @Override
    public OpenSourceLicensesComponent create(AppComponent appComponent,
        OpenSourceLicensesFragment fragment) {
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerOpenSourceLicensesComponent(appComponent, fragment);
    }
  }
}
