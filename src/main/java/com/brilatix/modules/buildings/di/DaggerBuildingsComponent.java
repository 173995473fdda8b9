/*
 * Wires up one BuildingsFragment. The nested Factory checks that both arguments are non-null and
 * builds the component. The constructor wraps the fragment in a provider, hands it to the router
 * factory and caches the router behind DoubleCheck. Each inject() call then fills the fragment's
 * base-class fields with a new presenter and with dependencies taken from the parent AppComponent,
 * and every one of those values is null-checked.
 */
package com.brilatix.modules.buildings.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.buildings.contract.BuildingsContract;
import com.brilatix.modules.buildings.presenter.BuildingsPresenter;
import com.brilatix.modules.buildings.router.BuildingsRouter;
import com.brilatix.modules.buildings.router.BuildingsRouter_Factory;
import com.brilatix.modules.buildings.view.BuildingsFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBuildingsComponent implements BuildingsComponent {
  /**
   * Parent component that supplies every dependency except the router and the fragment; its
   * accessors are called again on every inject.
   */
  private final AppComponent appComponent;

  /**
   * Always returns the same fragment reference that was passed to the factory.
   */
  private Provider<BuildingsFragment> fragmentProvider;

  /**
   * Unscoped, so each get() builds a new BuildingsRouter around the fragment.
   */
  private Provider<BuildingsRouter> buildingsRouterProvider;

  /**
   * DoubleCheck keeps the first router it gets, so presenters from repeated inject calls on this
   * component share one router.
   */
  private Provider<BuildingsContract.Router> bindRouterProvider;

  /**
   * Private, so instances come only through factory(), whose create rejects null arguments first.
   */
  private DaggerBuildingsComponent(AppComponent appComponentParam, BuildingsFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);
  }

  public static BuildingsComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Builds a new presenter on every call around the cached router. A null from any AppComponent
   * accessor throws NullPointerException with the given message before the constructor runs.
   */
  private BuildingsPresenter buildingsPresenter() {
    return new BuildingsPresenter(
        bindRouterProvider.get(),
        Preconditions.checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.themeRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Suppression covers the raw Provider cast below, which lets the concrete router provider stand
   * in for Provider<BuildingsContract.Router>.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final BuildingsFragment fragmentParam) {
    // Order matters: the router factory needs the fragment provider, and the cache needs the
    // router factory.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.buildingsRouterProvider = BuildingsRouter_Factory.create(fragmentProvider);
    this.bindRouterProvider = DoubleCheck.provider((Provider) buildingsRouterProvider);
  }

  @Override
  public void inject(BuildingsFragment fragment) {
    injectBuildingsFragment(fragment);
  }

  /**
   * The presenter is set first, so the router is created on the first injection before any
   * listener is fetched. If a later accessor returns null and throws, the fields already set on
   * the fragment stay set.
   */
  private BuildingsFragment injectBuildingsFragment(BuildingsFragment instance) {
    BaseFragment_MembersInjector.injectPresenter(instance, buildingsPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements BuildingsComponent.Factory {
    @Override
    public BuildingsComponent create(AppComponent appComponent, BuildingsFragment fragment) {
      // Both checks throw NullPointerException on null, so the component never holds a null parent
      // or fragment.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerBuildingsComponent(appComponent, fragment);
    }
  }
}
