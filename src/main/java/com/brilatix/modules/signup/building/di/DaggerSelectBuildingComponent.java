/*
 * Wires a SelectBuildingFragment with one component per fragment, made through factory().create,
 * which rejects null arguments. The inject method then fills the fragment's presenter and
 * base-fragment fields. initialize wraps the fragment as an instance provider that feeds the
 * router factory, and DoubleCheck caches the router that factory builds. The other dependencies
 * come from the AppComponent on each use and are null-checked. The presenter is built anew for
 * each inject call but shares the cached router.
 */
package com.brilatix.modules.signup.building.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.signup.building.contract.SelectBuildingContract;
import com.brilatix.modules.signup.building.presenter.SelectBuildingPresenter;
import com.brilatix.modules.signup.building.router.SelectBuildingRouter;
import com.brilatix.modules.signup.building.router.SelectBuildingRouter_Factory;
import com.brilatix.modules.signup.building.view.SelectBuildingFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The raw Provider cast in initialize raises an unchecked warning, which this silences.
 */
@SuppressWarnings("unchecked")
public final class DaggerSelectBuildingComponent implements SelectBuildingComponent {
  private Provider<SelectBuildingFragment> fragmentProvider;

  private Provider<SelectBuildingRouter> selectBuildingRouterProvider;

  private Provider<SelectBuildingContract.Router> bindRouterProvider;

  /**
   * Kept so presenter building and field injection can query app-level dependencies after
   * construction.
   */
  private final AppComponent appComponent;

  private DaggerSelectBuildingComponent(AppComponent appComponentParam,
      SelectBuildingFragment fragmentParam) {
    this.appComponent = appComponentParam;
    // The provider fields stay null until initialize runs, so it must finish here before inject
    // can use them.
    initialize(appComponentParam, fragmentParam);
  }

  public static SelectBuildingComponent.Factory factory() {
    return new Factory();
  }

  private SelectBuildingPresenter selectBuildingPresenter() {
    // The router comes from the cached provider. A null from any AppComponent method throws
    // NullPointerException with this message instead of reaching the presenter.
    return new SelectBuildingPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.authRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.defaultModuleCustomizationsProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final AppComponent appComponentParam,
      final SelectBuildingFragment fragmentParam) {
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    // fragmentProvider must be assigned first, because create stores the provider reference it
    // receives now.
    this.selectBuildingRouterProvider = SelectBuildingRouter_Factory.create(fragmentProvider);
    // DoubleCheck keeps the first router it builds, so every presenter from this component gets
    // that same router.
    this.bindRouterProvider = DoubleCheck.provider((Provider) selectBuildingRouterProvider);
  }

  @Override
  public void inject(SelectBuildingFragment fragment) {
    injectSelectBuildingFragment(fragment);
  }

  private SelectBuildingFragment injectSelectBuildingFragment(SelectBuildingFragment instance) {
    // The presenter is set first. A later null check that throws leaves the fragment only partly
    // injected.
    BaseFragment_MembersInjector.injectPresenter(instance, selectBuildingPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements SelectBuildingComponent.Factory {
    @Override
    public SelectBuildingComponent create(AppComponent appComponent,
        SelectBuildingFragment fragment) {
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerSelectBuildingComponent(appComponent, fragment);
    }
  }
}
