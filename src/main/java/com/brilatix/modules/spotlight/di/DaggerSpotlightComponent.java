/*
 * Wires the spotlight screen's fragment for injection. The nested Factory checks its two arguments
 * and builds the component, whose constructor runs initialize to set up a provider chain from the
 * given fragment to one cached router. Each inject call then builds a fresh SpotlightPresenter
 * around that router and services taken from AppComponent. It writes the presenter, plus the
 * listeners, primary color, preferences, fonts and colors objects, into the fragment through
 * BaseFragment_MembersInjector. A null from any AppComponent accessor stops injection with a
 * NullPointerException carrying the checkNotNull message.
 */
package com.brilatix.modules.spotlight.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.spotlight.contract.SpotlightContract;
import com.brilatix.modules.spotlight.presenter.SpotlightPresenter;
import com.brilatix.modules.spotlight.router.SpotlightRouter;
import com.brilatix.modules.spotlight.router.SpotlightRouter_Factory;
import com.brilatix.modules.spotlight.view.SpotlightFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSpotlightComponent implements SpotlightComponent {
  private final AppComponent appComponent;

  private Provider<SpotlightFragment> fragmentProvider;

  private Provider<SpotlightRouter> spotlightRouterProvider;

  /**
   * Typed by the contract's Router interface and caching, so every presenter this component builds
   * shares one router.
   */
  private Provider<SpotlightContract.Router> bindRouterProvider;

  private DaggerSpotlightComponent(AppComponent appComponent, SpotlightFragment fragment) {
    this.appComponent = appComponent;

    initialize(appComponent, fragment);
  }

  public static SpotlightComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Builds a new presenter on each call. Only the router comes from the cached provider; the four
   * other services are fetched from AppComponent at call time and each is checked non-null.
   */
  private SpotlightPresenter spotlightPresenter() {
    return new SpotlightPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.homeScreenContentRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.trackRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponent, final SpotlightFragment fragmentParam) {
    // The fragment provider must be assigned first, because SpotlightRouter_Factory.create
    // captures the field's current value and would otherwise be handed null. InstanceFactory
    // returns this same fragment on every get.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.spotlightRouterProvider = SpotlightRouter_Factory.create(fragmentProvider);
    // DoubleCheck builds the router on the first get() and returns that instance afterwards. The
    // raw cast lets the concrete router provider stand in for one typed by the Router interface.
    this.bindRouterProvider = DoubleCheck.provider((Provider) spotlightRouterProvider);
  }

  @Override
  public void inject(SpotlightFragment spotlightFragment) {
    injectSpotlightFragment(spotlightFragment);
  }

  private SpotlightFragment injectSpotlightFragment(SpotlightFragment instance) {
    // The presenter is created here, so injecting the fragment twice hands it a second presenter
    // that shares the first router.
    BaseFragment_MembersInjector.injectPresenter(instance, spotlightPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements SpotlightComponent.Factory {
    @Override
    public SpotlightComponent create(AppComponent appComponent, SpotlightFragment fragment) {
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerSpotlightComponent(appComponent, fragment);
    }
  }
}
