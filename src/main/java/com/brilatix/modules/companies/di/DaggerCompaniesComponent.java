/*
 * Wires one CompaniesFragment with its presenter and base-fragment services. factory().create
 * rejects null arguments and builds the component. Its constructor keeps the app component and
 * runs initialize, which chains a fixed fragment provider, a router factory and a DoubleCheck
 * wrapper so that one router serves this component. Each inject call builds a new
 * CompaniesPresenter from that router plus the companies repository, public-buildings repository,
 * shared preferences and localized strings. It then sets the presenter and the listeners,
 * preferences, colors and fonts on the fragment through BaseFragment_MembersInjector.
 */
package com.brilatix.modules.companies.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.companies.contract.CompaniesContract;
import com.brilatix.modules.companies.presenter.CompaniesPresenter;
import com.brilatix.modules.companies.router.CompaniesRouter;
import com.brilatix.modules.companies.router.CompaniesRouter_Factory;
import com.brilatix.modules.companies.view.CompaniesFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCompaniesComponent implements CompaniesComponent {
  private final AppComponent appComponent;

  private Provider<CompaniesFragment> fragmentProvider;

  private Provider<CompaniesRouter> companiesRouterProvider;

  private Provider<CompaniesContract.Router> bindRouterProvider;

  private DaggerCompaniesComponent(AppComponent appComponentParam,
      CompaniesFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);
  }

  public static CompaniesComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Each call returns a new presenter. The four app component values are null-checked in argument
   * order, so the first null throws NullPointerException before the presenter exists.
   */
  private CompaniesPresenter companiesPresenter() {
    return new CompaniesPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.companiesRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam, final CompaniesFragment fragmentParam) {
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.companiesRouterProvider = CompaniesRouter_Factory.create(fragmentProvider);
    // The raw cast lets the concrete router provider stand as the contract-typed provider, hence
    // the unchecked suppression. DoubleCheck builds the router on the first get and returns that
    // same router afterward.
    this.bindRouterProvider = DoubleCheck.provider((Provider) companiesRouterProvider);
  }

  @Override
  public void inject(CompaniesFragment fragment) {
    injectCompaniesFragment(fragment);
  }

  private CompaniesFragment injectCompaniesFragment(CompaniesFragment instance) {
    // The presenter is set before the other members, so a null later in this sequence leaves the
    // fragment with a presenter but without the remaining services. Shared preferences are fetched
    // again here, in a separate call from the one made for the presenter.
    BaseFragment_MembersInjector.injectPresenter(instance, companiesPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements CompaniesComponent.Factory {
    @Override
    public CompaniesComponent create(AppComponent appComponent, CompaniesFragment fragment) {
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerCompaniesComponent(appComponent, fragment);
    }
  }
}
