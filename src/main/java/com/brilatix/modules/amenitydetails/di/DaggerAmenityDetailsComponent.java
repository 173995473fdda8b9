/*
 * Wires the dependencies of one AmenityDetailsFragment. Factory.create() rejects a null app
 * component or fragment, and the constructor links the fragment to a router that is cached per
 * component. inject() gives the fragment a new presenter, built from that router and the track
 * repository, plus the app-wide listeners, providers and preferences read from AppComponent at
 * that moment. A null from any of those AppComponent methods ends the injection with
 * NullPointerException, leaving only the fields set before it.
 */
package com.brilatix.modules.amenitydetails.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.amenitydetails.contract.AmenityDetailsContract;
import com.brilatix.modules.amenitydetails.presenter.AmenityDetailsPresenter;
import com.brilatix.modules.amenitydetails.router.AmenityDetailsRouter;
import com.brilatix.modules.amenitydetails.router.AmenityDetailsRouter_Factory;
import com.brilatix.modules.amenitydetails.view.AmenityDetailsFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAmenityDetailsComponent implements AmenityDetailsComponent {
  /**
   * Read again on every inject() call, so the app-wide objects are never cached in this component.
   */
  private final AppComponent appComponent;

  private Provider<AmenityDetailsFragment> fragmentProvider;

  private Provider<AmenityDetailsRouter> amenityDetailsRouterProvider;

  private Provider<AmenityDetailsContract.Router> bindRouterProvider;

  private DaggerAmenityDetailsComponent(AppComponent appComponent, AmenityDetailsFragment fragment) {
    this.appComponent = appComponent;

    initialize(appComponent, fragment);
  }

  public static AmenityDetailsComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Builds a new presenter on each call; only its router is shared between calls.
   */
  private AmenityDetailsPresenter amenityDetailsPresenter() {
    return new AmenityDetailsPresenter(
        bindRouterProvider.get(),
        Preconditions.checkNotNull(
            appComponent.trackRepository(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(
      final AppComponent appComponent, final AmenityDetailsFragment fragment) {
    // Wraps the given fragment so every get() returns that same object to the router factory.
    this.fragmentProvider = InstanceFactory.create(fragment);

    this.amenityDetailsRouterProvider = AmenityDetailsRouter_Factory.create(fragmentProvider);

    // DoubleCheck keeps the first AmenityDetailsRouter built and returns it on every later get().
    // The raw cast exposes it as AmenityDetailsContract.Router.
    this.bindRouterProvider = DoubleCheck.provider((Provider) amenityDetailsRouterProvider);
  }

  @Override
  public void inject(AmenityDetailsFragment fragment) {
    injectAmenityDetailsFragment(fragment);
  }

  private AmenityDetailsFragment injectAmenityDetailsFragment(AmenityDetailsFragment instance) {
    // The presenter goes in first, so if a later AppComponent lookup fails, the fragment keeps the
    // new presenter but not the fields after it.
    BaseFragment_MembersInjector.injectPresenter(instance, amenityDetailsPresenter());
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
   * The only way to build this component, since its constructor is private; it checks both
   * arguments before any provider is set up.
   */
  private static final class Factory implements AmenityDetailsComponent.Factory {
    @Override
    public AmenityDetailsComponent create(AppComponent appComponent, AmenityDetailsFragment fragment) {
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerAmenityDetailsComponent(appComponent, fragment);
    }
  }
}
