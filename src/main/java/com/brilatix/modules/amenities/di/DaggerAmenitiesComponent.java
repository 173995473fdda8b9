/*
 * Wires the dependencies of one AmenitiesFragment. Factory.create() rejects a null app component
 * or fragment. The constructor then builds a chain from the fragment to a router, and inject()
 * gives the fragment a presenter plus the app-wide listeners, providers and preferences taken from
 * AppComponent. The router is cached per component. The presenter, by contrast, is rebuilt on each
 * inject, and every AppComponent lookup is checked for null when it happens.
 */
package com.brilatix.modules.amenities.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.amenities.contract.AmenitiesContract;
import com.brilatix.modules.amenities.presenter.AmenitiesPresenter;
import com.brilatix.modules.amenities.router.AmenitiesRouter;
import com.brilatix.modules.amenities.router.AmenitiesRouter_Factory;
import com.brilatix.modules.amenities.view.AmenitiesFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAmenitiesComponent implements AmenitiesComponent {
  /**
   * Kept for the whole life of the component because every inject() call reads app-wide objects
   * from it again rather than caching them here.
   */
  private final AppComponent appComponent;

  private Provider<AmenitiesFragment> fragmentProvider;

  private Provider<AmenitiesRouter> amenitiesRouterProvider;

  private Provider<AmenitiesContract.Router> bindRouterProvider;

  private DaggerAmenitiesComponent(AppComponent appComponent, AmenitiesFragment fragment) {
    this.appComponent = appComponent;

    initialize(appComponent, fragment);
  }

  public static AmenitiesComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Builds a new presenter on each call. Only the router comes through bindRouterProvider and so
   * is shared; the four other arguments are fetched from appComponent at that moment and must be
   * non-null.
   */
  private AmenitiesPresenter amenitiesPresenter() {
    return new AmenitiesPresenter(
        bindRouterProvider.get(),
        Preconditions.checkNotNull(
            appComponent.amenitiesRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.buildingsPublicRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.sharedPreferences(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.localizedStringsProvider(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final AppComponent appComponent, final AmenitiesFragment fragment) {
    // InstanceFactory hands back this same fragment object on every get(), so the router is tied
    // to the fragment passed to create().
    this.fragmentProvider = InstanceFactory.create(fragment);

    this.amenitiesRouterProvider = AmenitiesRouter_Factory.create(fragmentProvider);

    // DoubleCheck keeps the first router that amenitiesRouterProvider builds and returns it on
    // every later get(), so all presenters from this component use one router. The raw cast lets
    // the concrete AmenitiesRouter provider serve the AmenitiesContract.Router type.
    this.bindRouterProvider = DoubleCheck.provider((Provider) amenitiesRouterProvider);
  }

  @Override
  public void inject(AmenitiesFragment fragment) {
    injectAmenitiesFragment(fragment);
  }

  private AmenitiesFragment injectAmenitiesFragment(AmenitiesFragment instance) {
    // amenitiesPresenter() runs here, so each inject() call sets a fresh presenter on the
    // fragment, even when the same fragment is injected twice.
    BaseFragment_MembersInjector.injectPresenter(instance, amenitiesPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(
        instance,
        Preconditions.checkNotNull(
            appComponent.forceDarklyListener(),
            "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(
        instance,
        Preconditions.checkNotNull(
            appComponent.appboyListener(),
            "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(
        instance,
        Preconditions.checkNotNull(
            appComponent.pendoListener(),
            "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(
        instance,
        Preconditions.checkNotNull(
            appComponent.primaryColorProvider(),
            "Cannot return null from a non-@Nullable component method"));
    // SharedPreferences is asked of appComponent again here, separately from the call inside
    // amenitiesPresenter(), rather than reusing that value.
    BaseFragment_MembersInjector.injectSharedPreferences(
        instance,
        Preconditions.checkNotNull(
            appComponent.sharedPreferences(),
            "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(
        instance,
        Preconditions.checkNotNull(
            appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(
        instance,
        Preconditions.checkNotNull(
            appComponent.colorsProvider(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The only way to obtain this component, since its constructor is private; factory() returns a
   * new one of these each time.
   */
  private static final class Factory implements AmenitiesComponent.Factory {
    @Override
    public AmenitiesComponent create(AppComponent appComponent, AmenitiesFragment fragment) {
      // Preconditions.checkNotNull throws NullPointerException right away, so a null argument
      // fails here rather than later inside initialize() or inject().
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerAmenitiesComponent(appComponent, fragment);
    }
  }
}
